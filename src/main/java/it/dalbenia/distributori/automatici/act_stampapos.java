/*
 * Previews a tagged print file and sends it over a Bluetooth serial link to a receipt printer. The
 * first onCreate builds a process-wide BA, and WaitForLayout polls until the view has a width.
 * afterFirstLayout then raises globals, activity_create and activity_resume into the static subs
 * further down. _activity_create reads the saved printer MAC, loads the print file from the
 * internal download folder, shows an HTML preview and builds the printer string in
 * _conversione_stampa. Connecting with event name PrinterTest checks the printer, and connecting
 * with Printer sends the text, with static fields carrying the connection, writer and converted
 * text between these event subs.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;

import mirorio.miroRio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class act_stampapos extends AppCompatActivity implements B4AActivity{
	/**
	 * Set to the instance in onCreate and onResume, and cleared by onPause unless dontPause is
	 * set; the static subs reach every view through this field.
	 */
	public static act_stampapos mostCurrent;
	/**
	 * Reset to false in each onCreate and set true once WaitForLayout sees a measured layout,
	 * which stops the runnable from reposting itself.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after that event, so it
	 * is true only for the first create in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only when null, so it outlives recreated activity instances and keeps the loaded
	 * subs and the activity-paused flag across them.
	 */
	public static BA processBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes that
     * instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the BA paused nor clears
     * mostCurrent.
     */
    public static boolean dontPause;
    public BA activityBA;
    /**
     * Cached result of the activity_keypress lookup; null means not yet checked, so the lookup
     * runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
     public Common __c = null;
/**
 * One serial connection serves both the printer check and the print job; the event name given to
 * Initialize decides whether the Connected event reaches _printertest_connected or
 * _printer_connected.
 */
public static Serial _btconnection = null;
public static String _printbuffer = "";
/**
 * Wraps the connection's output stream with windows-1252 encoding; it is initialized only inside
 * the Connected handlers, after a connect succeeds.
 */
public static File.TextWriterWrapper _printer = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cerca_stampante = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_stampa = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_connesso = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_chiudi = null;
/**
 * Print text with its tags already replaced by printer command sequences; _activity_create builds
 * it and _printer_connected writes it out.
 */
public static String _conversione_stampa = "";
public static miroRio _dt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titolo = null;
/**
 * Holds the package version name with a leading space.
 */
public static String _versionepackage = "";
/**
 * Sample document written to the download folder when no print file is there, so the preview and
 * test print have content.
 */
public static String _filetest = "";
/**
 * Retries the printer connection every 3000 ms after a failed check; _printertest_connected starts
 * it on failure and disables it on success.
 */
public static anywheresoftware.b4a.objects.Timer _verifica_stampante_timer = null;
public RuntimePermissions _rp = null;
public b4a.example.dateutils _dateutils = null;
public it.dalbenia.distributori.automatici.main _main = null;
public it.dalbenia.distributori.automatici.act_scelta_chiave _act_scelta_chiave = null;
public it.dalbenia.distributori.automatici.act_webapp _act_webapp = null;
public it.dalbenia.distributori.automatici.servicegps _servicegps = null;
public it.dalbenia.distributori.automatici.act_permessi _act_permessi = null;
public it.dalbenia.distributori.automatici.act_insertimei _act_insertimei = null;
public it.dalbenia.distributori.automatici.act_salvacodiceazienda _act_salvacodiceazienda = null;
public it.dalbenia.distributori.automatici.act_richiesta_codice_azienda _act_richiesta_codice_azienda = null;
public it.dalbenia.distributori.automatici.act_richiesta_nuova_registrazione _act_richiesta_nuova_registrazione = null;
public it.dalbenia.distributori.automatici.firebasemessaging _firebasemessaging = null;
public it.dalbenia.distributori.automatici.act_assistenza _act_assistenza = null;
public it.dalbenia.distributori.automatici.act_autorizzato_bluered _act_autorizzato_bluered = null;
public it.dalbenia.distributori.automatici.act_autorizzato_bt6000 _act_autorizzato_bt6000 = null;
public it.dalbenia.distributori.automatici.act_autorizzato_obrenex _act_autorizzato_obrenex = null;
public it.dalbenia.distributori.automatici.act_autorizzato_new _act_autorizzato_new = null;
public it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 _act_autorizzato2_bt6000 = null;
public it.dalbenia.distributori.automatici.act_fas _act_fas = null;
public it.dalbenia.distributori.automatici.act_inserimento_manuale _act_inserimento_manuale = null;
public it.dalbenia.distributori.automatici.act_manitronica _act_manitronica = null;
public it.dalbenia.distributori.automatici.act_marte _act_marte = null;
public it.dalbenia.distributori.automatici.act_matipay _act_matipay = null;
public it.dalbenia.distributori.automatici.act_messaggio _act_messaggio = null;
public it.dalbenia.distributori.automatici.act_parametri_bluered _act_parametri_bluered = null;
public it.dalbenia.distributori.automatici.act_parametri_codice_gestore_obrenex _act_parametri_codice_gestore_obrenex = null;
public it.dalbenia.distributori.automatici.act_popup _act_popup = null;
public it.dalbenia.distributori.automatici.act_popup_bluered _act_popup_bluered = null;
public it.dalbenia.distributori.automatici.act_popup_bt6000 _act_popup_bt6000 = null;
public it.dalbenia.distributori.automatici.act_popup_codicegestore_obrenex _act_popup_codicegestore_obrenex = null;
public it.dalbenia.distributori.automatici.act_popup_obrenex _act_popup_obrenex = null;
public it.dalbenia.distributori.automatici.act_qrcode _act_qrcode = null;
public it.dalbenia.distributori.automatici.act_scan _act_scan = null;
public it.dalbenia.distributori.automatici.act_scanbluered _act_scanbluered = null;
public it.dalbenia.distributori.automatici.act_scanbt6000 _act_scanbt6000 = null;
public it.dalbenia.distributori.automatici.act_scancoges _act_scancoges = null;
public it.dalbenia.distributori.automatici.act_scanprinter _act_scanprinter = null;
public it.dalbenia.distributori.automatici.act_smartusb _act_smartusb = null;
public it.dalbenia.distributori.automatici.act_ziwi _act_ziwi = null;
public it.dalbenia.distributori.automatici.mod_imiei _mod_imiei = null;
public it.dalbenia.distributori.automatici.prelievo_coord _prelievo_coord = null;
public it.dalbenia.distributori.automatici.service_aggiungi_coordinate _service_aggiungi_coordinate = null;
public it.dalbenia.distributori.automatici.service_fas _service_fas = null;
public it.dalbenia.distributori.automatici.service_matipay _service_matipay = null;
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
	/**
	 * Pairs a file name with its last-modified time so _listfilesbydate can sort directory entries
	 * by the Time field.
	 */
	public static class _fileandtime2{
		public boolean IsInitialized;
		public String Name;
		public long Time;
		/**
		 * Sets the defaults and the IsInitialized flag; _createfileandtime calls it, but
		 * _listfilesbydate fills Name and Time without calling it.
		 */
		public void Initialize() {
			IsInitialized = true;
			Name = "";
			Time = 0L;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_stampapos");
			processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);

		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_stampapos).");
				p.finish();
			}
		}
        // Marks the activity as paused until afterFirstLayout has raised create and resume, so
        // events are not delivered to a screen without views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
        // Drops the old activity BA reference; afterFirstLayout replaces it once the new layout
        // has been measured.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is posted 5 ms later, but only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, because views loaded in activity_create
	 * need real dimensions.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the layout pass has not run yet, so the check is posted again
            // instead of continuing.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);

                return;
            }
            // Pins the layout parameters to the measured size before afterFirstLayout runs.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, initializes globals and raises activity_create and then
	 * activity_resume; it returns at once if a newer instance has become mostCurrent.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_stampapos");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so ids start again from zero for the views loaded into this
        // instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_stampapos", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized through main's initializeProcessGlobals before the
        // activity globals, because the activity subs use the static connection, writer and timer.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_stampapos) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Another instance may have taken over while activity_create ran; in that case this one
		// skips its resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_stampapos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so the menu is rebuilt after activity_create has added
				// its items.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects items before the menu exists; onCreateOptionsMenu turns them into real menu
	 * entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // Enables the action bar home button only when a sub handles
                // activity_actionbarhomeclick.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Passes 1 to setShowAsAction only for items marked addToBar; reflection
				        // keeps the call off older platform levels.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul to match how the sub names are looked up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id raises activity_actionbarhomeclick and is consumed; every other item goes to
    // the superclass.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Lets a hook adjust the menu; the method always returns true, so the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, which avoids raising an event nothing
       // listens to.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as the sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return act_stampapos.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// A true result consumes the key; otherwise the key falls through to the
				// platform's default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key; a false result on the
		 * back key finishes the activity, and any other key returns false.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_stampapos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_stampapos) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a destroyed instance is not finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and skips the resume when another instance has become current
     * before the posted message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
	        processBA.setActivityPaused(false);
	        BA.LogInfo("** Activity (act_stampapos) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Lets the BA deliver the result to whatever started the other activity; the hook then
		// receives the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals to create fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with the permission name and whether
     * its grant result equals PERMISSION_GRANTED.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
               o = new Object[] {permissions[i], true};
            else
               o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Runs main's initializeProcessGlobals through reflection; any failure is rethrown as a
     * RuntimeException, which stops the create.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Returns the directory's entries newest first. For example, a.pst modified at 100 and b.txt at
 * 300 give [b.txt, a.pst]; an empty folder gives size 0, a limit of -1 and an empty list.
 */
public static anywheresoftware.b4a.objects.collections.List  _listfilesbydate(String _dir) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _sorted = null;
int _i = 0;
it.dalbenia.distributori.automatici.act_stampapos._fileandtime2 _item = null;
_files = new anywheresoftware.b4a.objects.collections.List();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(_dir);
_sorted = new anywheresoftware.b4a.objects.collections.List();
_sorted.Initialize();
{
final int step7 = 1;
// The limit is inclusive, so it is the size minus one.
final int limit7 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_item = new it.dalbenia.distributori.automatici.act_stampapos._fileandtime2();
_item.Name /*String*/  = BA.ObjectToString(_files.Get(_i));
// Each entry's time is read from the file system with the same directory and name that ListFiles
// returned.
_item.Time /*long*/  = anywheresoftware.b4a.keywords.Common.File.LastModified(_dir,_item.Name /*String*/ );
_sorted.Add((Object)(_item));
 }
};
// newest files first
_sorted.SortType("Time",anywheresoftware.b4a.keywords.Common.False);
if (true) return _sorted;
return null;
}
/**
 * Sets up the screen, reads the saved printer and the print file, fills the HTML preview and
 * builds _conversione_stampa; _activity_resume checks the printer only when _flgpermessi equals 1,
 * and this sets it to 0.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.collections.Map _myini = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matchedtext = null;
String _result = "";
String _barcode = "";
byte _valida = (byte)0;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
String _s = "";
it.dalbenia.distributori.automatici.regexbuilder _rb = null;
PackageManagerWrapper _pmo = null;
ACActionBar _myactionbar1 = null;
String _grande = "";
String _centrato = "";
String _destra = "";
String _sinistra = "";
String _grassetto = "";
String _grassett_end = "";
String _piccolo = "";
String _sottolinea = "";
String _sottolinea_end = "";
String _taglio_str = "";
String _taglia = "";
String _reset = "";
mostCurrent._starter._flgpermessi /*int*/  = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("082575363","ENTRO IN CREATE",anywheresoftware.b4a.keywords.Common.Colors.Red);
// Colours the status bar with a fixed opaque ARGB value; _setstatusbarcolor ignores it below SDK
// 21.
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (52),(int) (152),(int) (219)));
_pmo = new PackageManagerWrapper();
_versionepackage = " "+_pmo.GetVersionName("it.dalbenia.distributori.automatici");
_myactionbar1 = new ACActionBar();
_myactionbar1.Initialize(mostCurrent.activityBA);
// The action bar title carries the installed version name.
_myactionbar1.setTitle((CharSequence)(BA.ObjectToCharSequence("Stampe DalbeNia Rel."+_pmo.GetVersionName("it.dalbenia.distributori.automatici"))));
_myactionbar1.setSubtitle((CharSequence)(BA.ObjectToCharSequence("By Sample Company - info@sample.example")));
// The layout must load before the lines below, because it binds the label, button and web view
// fields they change.
mostCurrent._activity.LoadLayout("lay_stampante",mostCurrent.activityBA);
mostCurrent._rp.GetSafeDirDefaultExternal("download");
_filetest = "<CENTRATO><GRANDE>CEDENTE TEST </GRANDE></CENTRATO>\n"+"<RESET><CENTRATO>P.Iva: XXXXXXXX </CENTRATO>\n"+"<RESET><CENTRATO>IBAN: IT 90 H 99999 99999 000000999999</CENTRATO>\n"+"<GRASSETTO>POSTAZIONE</GRASSETTO>\n"+"TEST  - SEDE\n"+"VIA XXXXXXX\n"+"XXXXXXX XXXXXXXXXX\n"+"\n"+"<GRASSETTO>CLIENTE</GRASSETTO>\n"+"<RESET><GRASSETTO>TEST</GRASSETTO>\n"+"VIA TEST\n"+"P.Iva: \n"+"CF: 99999999999999999\n"+"CITTA: TEST\n"+"<GRASSETTO>\n"+"FATTURA NUM. 997/2017 DEL 25-02-2017\n"+"------------------------------------------------\n"+"Q.TA UM   DESCRIZIONE              TOTALE  IVA%\n"+"------------------------------------------------\n"+"1    PZ  KIT CIALDA BORBONE X150    30.00   22\n"+"1    PZ  ACCESSORI X KIT DA 150      5.00   22\n"+"\n"+"\n"+"\n"+"\n"+"------------------------------------------------\n"+"CI     DESCRIZIONE        IMPONIBILE       IVA\n"+"------------------------------------------------\n"+"IVA  22                         28.69     6.31  \n"+"IVA  0                           0.00     0.00  \n"+"IVA  0                           0.00     0.00  \n"+"------------------------------------------------\n"+"TOTALE IMPONIBILE EURO        28.69\n"+"TOTALE IVA EURO                6.31\n"+"TOTALE FATTURA EURO:                     35.00\n"+"------------------------------------------------\n"+"ABBUONO EURO   5.00  \n"+"PAGATO  EURO  30.00\n"+"DEBITO RESIDUO POSTAZIONE EURO   0.00\n"+"\n"+"\n"+"\n"+"</GRASSETTO>Firma _______________________\n"+"<RESET>\n"+"<PICCOLO>Contributo ambientale CO.NA.I assolto ove dovuto</PICCOLO>\n"+"\n"+"\n"+"\n"+"\n"+"<TAGLIA>";
_myini = new anywheresoftware.b4a.objects.collections.Map();
_myini.Initialize();
// stampe.ini stores the printer under the keys mac and modello; when the file exists the print
// button is enabled and the label turns green, otherwise the label turns red and the button is
// disabled.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stampe.ini")) { 
_myini = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"stampe.ini");
mostCurrent._starter._mac_stampante /*String*/  = BA.ObjectToString(_myini.Get((Object)("mac")));
mostCurrent._starter._nome_stampante /*String*/  = BA.ObjectToString(_myini.Get((Object)("modello")));
anywheresoftware.b4a.keywords.Common.LogImpl("082575468","Mac Stampante: "+mostCurrent._starter._mac_stampante /*String*/ ,0);
anywheresoftware.b4a.keywords.Common.LogImpl("082575469","Nome Stampante: "+mostCurrent._starter._nome_stampante /*String*/ ,0);
mostCurrent._btn_stampa.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_connesso.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lbl_connesso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbl_connesso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61487)))+"HAI "+mostCurrent._starter._nome_stampante /*String*/ +" ASSOCIATA"));
 }else {
mostCurrent._lbl_connesso.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lbl_connesso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbl_connesso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61487)))+" Nessuna stampante memorizzata. Clicca sul pulsante"+anywheresoftware.b4a.keywords.Common.CRLF+"CERCA STAMPANTE"));
mostCurrent._btn_stampa.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// without a print file, write the test document so the preview has content
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ )==anywheresoftware.b4a.keywords.Common.False) { 
// The name is set before writing so the read just below finds the test document under it.
mostCurrent._starter._nomefile /*String*/  = "test.pst";
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ ,_filetest);
 };
_result = "";
// The file is deleted right after it is read, so the text lives on only in _result and
// _conversione_stampa; a later create with no new file writes and shows the test document again.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ )) { 
_result = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ );
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ );
if (_result.contains("TITOLOSTAMPA")) { 
_rb = new it.dalbenia.distributori.automatici.regexbuilder();
// Builds a pattern for a tagged title; the loop keeps the last match, so "<TITOLOSTAMPA> ricevuta
// </TITOLOSTAMPA>" sets the label to "RICEVUTA".
_rb._initialize(processBA)._appendescaped("<TITOLOSTAMPA>")._append(_rb._charany())._appendatleastone()._appendescaped("</TITOLOSTAMPA>");
_matchedtext = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_matchedtext = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_rb._getpattern(),_result);
while (_matchedtext.Find()) {
mostCurrent._lbl_titolo.setText(BA.ObjectToCharSequence(_matchedtext.getMatch().replace("<TITOLOSTAMPA>","").replace("</TITOLOSTAMPA>","").trim().toUpperCase()));
 }
;
 }else {
// Without a title tag the label shows a generic preview heading.
mostCurrent._lbl_titolo.setText(BA.ObjectToCharSequence("ANTEPRIMA DI STAMPA"));
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Nessun File di STAMPA presente nella cartella  internal download. Aprire DalbeNia"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
// With no print file the user is told to open the main app and this screen is finished.
mostCurrent._activity.Finish();
 };
// The preview works on a copy, so _result stays untouched for the printer conversion below.
_s = _result;
// convert the print tags to HTML for the preview
_s = _s.replace("</GRANDE>","</big>").replace("<GRANDE>","<big>").replace("<BARCODE>","<br><br><div style=\"text-align: center\"><img src=\"file:///android_asset/barcode.png\" alt=\"\" style=\"width:150px;height:50px;\">").replace("</BARCODE>","</div><br><br>").replace("</GRASSETTO>","</b>").replace("<GRASSETTO>","<b>").replace("</PICCOLO>","</small>").replace("<PICCOLO>","<small>").replace("</SINISTRA>","</div>").replace("<SINISTRA>","<div style=\"text-align: left\">").replace("</DESTRA>","</div>").replace("<DESTRA>","<div style=\"text-align: right\">").replace("</CENTRATO>","</div>").replace("<CENTRATO>","<div style=\"text-align: center\">").replace("</SOTTOLINEA>","</u>").replace("<SOTTOLINEA>","<u>").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)),"<br>").replace("<RESET>","");
// Wraps the converted text in a small-font table and loads it into the web view as the preview.
mostCurrent._webview1.LoadHtml("<font size=\"1\"><table border=\u201d0\u2033 width=\u201d100%\u201d cellpadding=\u201d0\u2033 cellspacing=\u201d0\u2033> "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s))+" </table></font>");
_conversione_stampa = _result;
_barcode = "";
_valida = (byte)0;
_valida = (byte)(1);
// The barcode value is the text between the tags, trimmed; "<BARCODE> 12345 </BARCODE>" gives
// "12345". _valida stays 1 only when the text contains BARCODE.
if (_conversione_stampa.contains("BARCODE")) { 
_rb = new it.dalbenia.distributori.automatici.regexbuilder();
_rb._initialize(processBA)._appendescaped("<BARCODE>")._append(_rb._charany())._appendatleastone()._appendescaped("</BARCODE>");
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_rb._getpattern(),_conversione_stampa);
while (_m.Find()) {
_barcode = _m.getMatch().replace("<BARCODE>","").replace("</BARCODE>","").trim();
 }
;
 }else {
_barcode = "";
_valida = (byte)(0);
 };
// ESC/POS printer command sequences
// Character 8364 is the one that windows-1252 writes as byte 128.
_grande = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"!"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (8364)));
_centrato = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_destra = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)));
_sinistra = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_grassetto = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"E"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_grassett_end = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"E"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_piccolo = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"M"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_sottolinea = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"-"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)));
_sottolinea_end = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"-"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_taglio_str = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (86)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (48)));
// Built after the barcode value is known because the value is placed inside this sequence,
// followed by a terminating character 0.
_taglia = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"h"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (100)))+"\n"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"w"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)))+"\n"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"H2\n"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"f0\n"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (4)))+_barcode+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+"\n";
_reset = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"@";
if (_valida==1) { 
// String.replace removes every occurrence of the value in the text, so "<BARCODE>123</BARCODE>"
// becomes "<BARCODE></BARCODE>", and the later tag replacement puts 123 back only inside _taglia.
_conversione_stampa = _conversione_stampa.replace(_barcode,"");
 };
// The closing tags of CENTRATO, PICCOLO, GRANDE, DESTRA and SINISTRA are dropped with nothing in
// their place, while the bold and underline closing tags get their own end sequences.
_conversione_stampa = _conversione_stampa.replace("<CENTRATO>",_centrato).replace("</CENTRATO>","");
_conversione_stampa = _conversione_stampa.replace("<PICCOLO>",_piccolo).replace("</PICCOLO>","");
_conversione_stampa = _conversione_stampa.replace("<GRANDE>",_grande).replace("</GRANDE>","");
_conversione_stampa = _conversione_stampa.replace("<GRASSETTO>",_grassetto).replace("</GRASSETTO>",_grassett_end);
_conversione_stampa = _conversione_stampa.replace("<DESTRA>",_destra).replace("</DESTRA>","");
_conversione_stampa = _conversione_stampa.replace("<SINISTRA>",_sinistra).replace("</SINISTRA>","");
_conversione_stampa = _conversione_stampa.replace("<SOTTOLINEA>",_sottolinea).replace("</SOTTOLINEA>",_sottolinea_end);
// The TAGLIA tag becomes the _taglio_str sequence, which closes the test document.
_conversione_stampa = _conversione_stampa.replace("<TAGLIA>",_taglio_str);
_conversione_stampa = _conversione_stampa.replace("<BARCODE>",_taglia).replace("</BARCODE>","");
// RESET is replaced last, after the other tags have become command sequences.
_conversione_stampa = _conversione_stampa.replace("<RESET>",_reset);
return "";
}
/**
 * Pausing needs no cleanup here; the connection is closed by the Connected handlers.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs the printer check only when _flgpermessi equals 1. With a saved MAC it connects under the
 * PrinterTest event; without one it opens the printer search screen.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._starter._flgpermessi /*int*/ ==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("082640898","ENTRO IN RESUME",anywheresoftware.b4a.keywords.Common.Colors.Red);
// The toast helper is initialized on every check before its messages are used.
_dt.Initialize(processBA);
if (mostCurrent._starter._mac_stampante /*String*/ .length()>0) { 
_dt.setInformationMessageToast("ATTENDERE VERIFICO COLLEGAMENTO STAMPANTE...");
mostCurrent._lbl_connesso.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lbl_connesso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The PrinterTest event name routes the connect result to _printertest_connected.
_btconnection.Initialize("PrinterTest");
_btconnection.Connect(processBA,mostCurrent._starter._mac_stampante /*String*/ );
 }else {
_btn_cerca_stampante_click();
_dt.setInformationMessageToast("ACCENDERE LA STAMPANTE");
 };
 };
return "";
}
public static String  _btn_cerca_stampante_click() throws Exception{
// Opens the printer search activity; this screen stays underneath it.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_scanprinter.getObject()));
return "";
}
public static String  _btn_chiudi_click() throws Exception{
// Finishes this screen and then opens the web app activity.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_webapp.getObject()));
return "";
}
/**
 * Shows a progress dialog that cannot be cancelled and connects under the Printer event;
 * _printer_connected hides the dialog on both success and failure.
 */
public static String  _btn_stampa_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Stampa in corso..."),anywheresoftware.b4a.keywords.Common.False);
_btconnection.Initialize("Printer");
_btconnection.Connect(processBA,mostCurrent._starter._mac_stampante /*String*/ );
return "";
}
/**
 * Builds an initialized file-and-time record from a name and a time.
 */
public static it.dalbenia.distributori.automatici.act_stampapos._fileandtime2  _createfileandtime(String _name,long _time) throws Exception{
it.dalbenia.distributori.automatici.act_stampapos._fileandtime2 _f = null;
_f = new it.dalbenia.distributori.automatici.act_stampapos._fileandtime2();
_f.Initialize();
_f.Name /*String*/  = _name;
_f.Time /*long*/  = _time;
if (true) return _f;
return null;
}
/**
 * Creates new view wrappers for each activity instance and resets the per-activity strings; the
 * loaded layout then binds these wrappers to its views.
 */
public static String  _globals() throws Exception{
mostCurrent._btn_cerca_stampante = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_stampa = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_connesso = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._btn_chiudi = new anywheresoftware.b4a.objects.ButtonWrapper();
_conversione_stampa = "";
mostCurrent._lbl_titolo = new anywheresoftware.b4a.objects.LabelWrapper();
_versionepackage = "";
_filetest = "";
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * A click on the status label does nothing.
 */
public static String  _lbl_connesso_click() throws Exception{
return "";
}
/**
 * On success it writes the whole converted text as one line, flushes, reports completion, deletes
 * the printed files from the download folder, and then closes the writer and the connection. On
 * failure it hides the dialog and shows an error.
 */
public static String  _printer_connected(boolean _success) throws Exception{
anywheresoftware.b4a.objects.collections.List _listafile = null;
it.dalbenia.distributori.automatici.act_stampapos._fileandtime2 _f = null;
int _i = 0;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// The writer is initialized on the stream of this connection each time, so text is encoded as
// windows-1252 bytes.
_printer.Initialize2(_btconnection.getOutputStream(),"windows-1252");
_printbuffer = _conversione_stampa;
_printer.WriteLine(_printbuffer);
// The flush comes before the message and before Close, so the buffered text reaches the printer
// first.
_printer.Flush();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Stampa Conclusa"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
_listafile = new anywheresoftware.b4a.objects.collections.List();
// The list is newest first, so after the loop _nomefile holds the oldest deleted name: [new.pst,
// old.txt] leaves old.txt.
_listafile = _listfilesbydate(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download");
// remove the printed files from the download folder
{
final int step72 = 1;
final int limit72 = (int) (_listafile.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit72 ;_i = _i + step72 ) {
_f = new it.dalbenia.distributori.automatici.act_stampapos._fileandtime2();
_f = (it.dalbenia.distributori.automatici.act_stampapos._fileandtime2)(_listafile.Get(_i));
// Only names ending in .pst or .txt are deleted, and every other file in the folder is left in
// place.
if (_f.Name /*String*/ .endsWith(".pst")) { 
mostCurrent._starter._nomefile /*String*/  = _f.Name /*String*/ ;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ );
 }else if(_f.Name /*String*/ .endsWith(".txt")) { 
mostCurrent._starter._nomefile /*String*/  = _f.Name /*String*/ ;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ );
 }else if(_f.Name /*String*/ .endsWith(").txt")) { 
mostCurrent._starter._nomefile /*String*/  = _f.Name /*String*/ ;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download",mostCurrent._starter._nomefile /*String*/ );
 };
 }
};
// The writer is closed before the connection is dropped.
_printer.Close();
_btconnection.Disconnect();
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Nessuna Stampante Collegata...Prova ad accendere la Stampante"),BA.ObjectToCharSequence("Errore Stampante"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Runs the check result as a resumable sub so the three-second pause with Sleep does not block the
 * UI thread.
 */
public static void  _printertest_connected(boolean _success) throws Exception{
ResumableSub_PrinterTest_Connected rsub = new ResumableSub_PrinterTest_Connected(null,_success);
rsub.resume(processBA, null);
}
/**
 * A state machine for the printer check. On success, states 0, 1 and 3 show the ready label and
 * sleep, state 11 closes the connection and enables printing, and states 4 and 6 stop the retry
 * timer. On failure, state 9 shows the error and starts the timer; both paths end through state 10
 * at -1.
 */
public static class ResumableSub_PrinterTest_Connected extends BA.ResumableSub {
public ResumableSub_PrinterTest_Connected(it.dalbenia.distributori.automatici.act_stampapos parent,boolean _success) {
// parent is null here; every member reached through it is static, so Java resolves it by class
// without dereferencing the reference.
this.parent = parent;
this._success = _success;
}
it.dalbenia.distributori.automatici.act_stampapos parent;
boolean _success;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 9;
// A successful connect goes to state 3 and a failed one to state 9.
if (_success) { 
this.state = 3;
}
else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent._dt.setSuccessMessageToast("ATTENDERE TEST STAMPA");
// The writer is only opened and then closed in state 11; nothing is written during the check.
parent._printer.Initialize2(parent._btconnection.getOutputStream(),"windows-1252");
parent.mostCurrent._lbl_connesso.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._lbl_connesso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lbl_connesso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61487)))+" STAMPANTE: "+parent.mostCurrent._starter._nome_stampante /*String*/ +" - Connessa, pronta per stampare"));
// resumes in state 11 after the pause
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (3000));
// The next state is stored before returning, so when Sleep resumes this object the loop continues
// with the close-and-enable step.
this.state = 11;
return;
case 11:
this.state = 4;
parent._printer.Close();
parent._btconnection.Disconnect();
parent._dt.setSuccessMessageToast("PRONTA PER LA STAMPA");
// Printing is enabled only after a successful check has closed its connection.
parent.mostCurrent._btn_stampa.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 4:
this.state = 7;
// The timer has been initialized only if an earlier check failed, so it is disabled only in that
// case.
if (parent._verifica_stampante_timer.IsInitialized()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._verifica_stampante_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._lbl_connesso.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
parent.mostCurrent._lbl_connesso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._lbl_connesso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61487)))+" STAMPANTE: "+parent.mostCurrent._starter._nome_stampante /*String*/ +" - NON Connessa. VERIFICARE"));
// Each failure initializes the timer again with a 3000 ms interval; its tick retries the
// connection until a check succeeds and disables it.
parent._verifica_stampante_timer.Initialize(parent.processBA,"verifica_stampante_timer",(long) (3000));
parent._verifica_stampante_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Runs once per process and creates the connection, writer, toast helper and timer that all
 * instances share.
 */
public static String  _process_globals() throws Exception{
_btconnection = new anywheresoftware.b4a.objects.Serial();
_printbuffer = "";
_printer = new File.TextWriterWrapper();
_dt = new miroRio();
_verifica_stampante_timer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Below SDK 21 it does nothing; otherwise it reaches the window through JavaObject reflection,
 * adjusts the flags and then sets the colour.
 */
public static String  _setstatusbarcolor(int _clr) throws Exception{
Phone _p = null;
JavaObject _jo = null;
JavaObject _jo2 = null;
_p = new Phone();
if (_p.getSdkVersion()>=21) { 
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_jo2 = new JavaObject();
_jo2 = _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
_jo2.RunMethod("addFlags",new Object[]{(Object)(Integer.MIN_VALUE)});
// FLAG_TRANSLUCENT_STATUS
_jo2.RunMethod("clearFlags",new Object[]{(Object)(67108864)});
// The colour is set after the flag changes in the two lines above.
_jo2.RunMethod("setStatusBarColor",new Object[]{(Object)(_clr)});
 };
return "";
}
/**
 * Each tick starts a new connect under the PrinterTest event; _printertest_connected disables the
 * timer once a connect succeeds.
 */
public static String  _verifica_stampante_timer_tick() throws Exception{
_dt.setInformationMessageToast("ACCENDERE LA STAMPANTE E ATTENDERE");
_btconnection.Initialize("PrinterTest");
_btconnection.Connect(processBA,mostCurrent._starter._mac_stampante /*String*/ );
return "";
}
}

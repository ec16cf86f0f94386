/*
 * Drives a screen that lists paired Bluetooth serial devices whose name contains "MAN", connects
 * to the one tapped, asks it for data with a start command plus a stored numeric password, and
 * collects the reply until a stop marker. The reply is parsed as JSON and written as a text file
 * of star-separated records, saved in the external Download folder and copied to an internal
 * VendingFile folder. The Android lifecycle methods forward into a BA runtime that raises the
 * named event subs further down. activity_create runs only after the first layout pass, and the
 * globals sub is raised just before it so the view wrappers exist when the layout binds them.
 * State lives in static fields and in the instance reached through mostCurrent.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class act_manitronica extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance whose events are currently delivered; onCreate and onResume set it and onPause
	 * clears it unless dontPause is set, so the static event subs reach the views through it and
	 * can see null after a pause.
	 */
	public static act_manitronica mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero layout width; onCreate resets it so each new
	 * instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run; it is passed to activity_create
	 * as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Process-wide runtime created by the first onCreate and reused by later instances; every
     * event in this class is raised through it.
     */
    public static BA processBA;


    /**
     * Cached answers to whether activity_keypress and activity_keyup subs exist, looked up at the
     * first key event; null means not asked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	
@Override
		public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
            // First onCreate of the process: the runtime is bound to the application context, the
            // event subs of this class are loaded, and the display density is recorded for layout
            // scaling.
            processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_manitronica");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// The old instance is finished only when it still exists and is a different object, so
			// a recreated instance never finishes itself.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_manitronica).");
				p.finish();
			}
		}
        // The runtime stays paused and the activity BA is detached until afterFirstLayout builds a
        // new one, so nothing is delivered to old views in the meantime.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is posted here only when the starter helper returns true; the 5 ms delay
        // gives the layout time to be measured.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the root layout has a non-zero width, then pins the layout
	 * params to the measured size and runs afterFirstLayout once; it stops early if the flag is
	 * already set or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters: the activity BA is built and registered weakly, view ids restart at zero,
	 * globals resets the fields, activity_create loads the layout, and resume is raised only if
	 * this is still the current instance.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_manitronica");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime also gets SHELL (first time only) and CREATE, and the activity
        // wrapper is reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_manitronica", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_manitronica) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity; if a different instance became current
		// meanwhile, the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_manitronica) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the system through reflection to rebuild the menu, so items added in
        // activity_create, such as PASSWORD, show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	@Override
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
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This fixed item id is routed to activity_actionbarhomeclick and consumed; every other item
    // gets the default handling.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event with the item title as sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return act_manitronica.class;
	}
	/**
	 * Raises activity_keypress with the key code; a null or true result consumes the key, a false
	 * result on the back key finishes the activity, and other keys fall through to default
	 * handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
		}
		
	}
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown for key-up, without the back-key deferral: a null or true
        // result from activity_keyup consumes the key.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_manitronica) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_manitronica) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused but not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the reference stops a later onCreate from finishing this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted instead of raised directly so it runs after onResume returns;
        	// ResumeMessage drops it if another instance became current meanwhile.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the activity weakly so a pending message does not keep a closed activity alive.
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
            BA.LogInfo("** Activity (act_manitronica) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime gets the full result first; the hook only receives the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals sub, which recreates this instance's view and collection wrappers before
	 * activity_create runs.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with true when the grant result is 0;
     * e.g. results {0, -1} for two permissions give (first, true) then (second, false). The arrays
     * are read by the same index.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            }
        
    }
    /**
     * Finds the class named main in the app package by reflection and calls its static
     * initializeProcessGlobals; any failure, such as a missing class, is rethrown unchecked and
     * aborts afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static int _posizione = 0;
public static String _nomedispositivo = "";
public static String _macselezionato = "";
/**
 * Name of the device tapped in the list; used in status text and to mark its row once data
 * arrives.
 */
public static String _keyselezionato = "";
/**
 * Process-wide serial object created in _process_globals, so it outlives activity recreation; its
 * event prefix "serial" routes connection results to _serial_connected.
 */
public static anywheresoftware.b4a.objects.Serial _serial1 = null;
/**
 * Reads the serial input stream; its prefix "astream" routes incoming bytes to _astream_newdata.
 */
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lsw_dispositivi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_stato = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_indietro = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cerca = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_disconnetti = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_ritiro = null;
/**
 * Text writer over the serial output stream; the start command is sent through it, not through
 * _astream.
 */
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _scrivi = null;
/**
 * Accumulates the decoded reply across data events until the stop marker arrives.
 */
public static String _str_letto = "";
public anywheresoftware.b4a.objects.EditTextWrapper _edt_dati = null;
/**
 * _m holds the latest paired-device map of name to address; _m2 collects the filtered entries
 * across searches and supplies both the list rows and the keys used on item click.
 */
public anywheresoftware.b4a.objects.collections.Map _m = null;
public anywheresoftware.b4a.objects.collections.Map _m2 = null;
public anywheresoftware.b4a.objects.collections.List _l = null;
public static String _stest = "";
public static String _versionepackage = "";
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_salvapsw = null;
/**
 * Numeric password appended to the start command; 0 until read from the file or entered.
 */
public static int _password = 0;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_chiudipnl1 = null;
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
public it.dalbenia.distributori.automatici.act_stampapos _act_stampapos = null;
public it.dalbenia.distributori.automatici.act_ziwi _act_ziwi = null;
public it.dalbenia.distributori.automatici.mod_imiei _mod_imiei = null;
public it.dalbenia.distributori.automatici.prelievo_coord _prelievo_coord = null;
public it.dalbenia.distributori.automatici.service_aggiungi_coordinate _service_aggiungi_coordinate = null;
public it.dalbenia.distributori.automatici.service_fas _service_fas = null;
public it.dalbenia.distributori.automatici.service_matipay _service_matipay = null;
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;
/**
 * Loads the layout, then sets the starting state: serial re-initialized with prefix "serial",
 * withdrawal button disabled and grey until a connection succeeds, black status bar, title and
 * subtitle with the app version, and a PASSWORD menu item whose event is password.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _astr = null;
de.amberhome.objects.appcompat.ACActionBar _titolodue = null;
mostCurrent._activity.LoadLayout("lay_manitronica",mostCurrent.activityBA);
mostCurrent._btn_disconnetti.setVisible(false);
_serial1.Initialize("serial");
mostCurrent._m.Initialize();
mostCurrent._m2.Initialize();
mostCurrent._panel1.setVisible(false);
mostCurrent._l.Initialize();
mostCurrent._lsw_dispositivi.getSingleLineLayout().Label.setTextSize((float) (14));
_setstatusbarcolor(Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
mostCurrent._btn_ritiro.setEnabled(false);
mostCurrent._btn_ritiro.setColor(Colors.Gray);
_astr = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_versionepackage = " "+_astr.GetVersionName("it.dalbenia.distributori.automatici");
_titolodue = new de.amberhome.objects.appcompat.ACActionBar();
_titolodue.Initialize(mostCurrent.activityBA);
_titolodue.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_astr.GetVersionName("it.dalbenia.distributori.automatici")));
_titolodue.setSubtitle(BA.ObjectToCharSequence("By Esempio Soluzioni"));
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("PASSWORD"),"password");
// the stored system password is read at start-up, otherwise it is asked for
if (File.Exists(File.getDirInternal(),"manitronicapass.txt") && File.ReadString(File.getDirInternal(),"manitronicapass.txt").trim().length() > 0) { 
// Double.parseDouble ignores surrounding whitespace and the int cast truncates, e.g. "1234.9\n"
// gives 1234; non-numeric content throws out of activity_create.
_password = (int)(Double.parseDouble(File.ReadString(File.getDirInternal(),"manitronicapass.txt")));
 }else {
_chiedipassword();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
String _str = "";
int _i = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmps = null;
_str = "";
_str = Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
_str_letto = _str_letto+_str;
// the device closes its data transmission with "@STOP"
if (_str_letto.contains("@STOP")) { 
mostCurrent._astream.Close();
_serial1.Disconnect();
mostCurrent._scrivi.Close();
mostCurrent._lbl_stato.setColor(Colors.Green);
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence("DATI RITIRATI"));
mostCurrent._lsw_dispositivi.Clear();
{
final int step12 = 1;
// With an empty _m2 the limit is -1 and the loop adds no rows.
final int limit12 = (int) (mostCurrent._m2.getSize()-1);
_i = 0 ;
for (;_i <= limit12 ;_i = _i + step12 ) {
if (mostCurrent._m2.GetKeyAt(_i).equals((Object)(_keyselezionato))) { 
_bmps = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmps.Initialize(File.getDirAssets(),"smile_verde.jpg");
_bmps.Resize((float) (Common.DipToCurrent((int) (5))),(float) (Common.DipToCurrent((int) (5))),true);
mostCurrent._lsw_dispositivi.getTwoLinesLayout().Label.setTextColor(Colors.Black);
// The selected device is shown as a two-line row with "Dati Ritirati" and the withdrawal button is
// disabled again; other devices get single-line rows.
mostCurrent._lsw_dispositivi.AddTwoLines2(BA.ObjectToCharSequence(mostCurrent._m2.GetKeyAt(_i)),BA.ObjectToCharSequence("Dati Ritirati"),(Object)(mostCurrent._m2.GetValueAt(_i)));
mostCurrent._btn_ritiro.setEnabled(false);
mostCurrent._btn_ritiro.setColor(Colors.Gray);
 }else {
mostCurrent._lsw_dispositivi.AddSingleLine2(BA.ObjectToCharSequence(mostCurrent._m2.GetKeyAt(_i)),(Object)(mostCurrent._m2.GetValueAt(_i)));
 };
 }
};
// The whole accumulated text, marker included, is handed over as the JSON source.
_scrivifile(_str_letto);
 };
return "";
}
/**
 * Disconnects, resets status and list, then reloads paired devices; _m2 is not cleared, so Put on
 * a name already present replaces its address and earlier entries stay.
 */
public static String  _btn_cerca_click() throws Exception{
int _i = 0;
_serial1.Disconnect();
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence(""));
mostCurrent._lsw_dispositivi.Clear();
mostCurrent._btn_ritiro.setEnabled(false);
mostCurrent._btn_ritiro.setColor(Colors.Gray);
mostCurrent._lbl_stato.setColor(Colors.White);
mostCurrent._lsw_dispositivi.getSingleLineLayout().Label.setTextColor(Colors.Black);
mostCurrent._m = _serial1.GetPairedDevices();
// only paired devices whose name contains "MAN" are listed
{
final int step5 = 1;
final int limit5 = (int) (mostCurrent._m.getSize()-1);
_i = 0 ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// The match is case-sensitive: a name like "MANI-01" is listed, "man-01" is not.
if (BA.ObjectToString(mostCurrent._m.GetKeyAt(_i)).contains("MAN")) { 
mostCurrent._lsw_dispositivi.getTwoLinesLayout().Label.setTextColor(Colors.Black);
mostCurrent._lsw_dispositivi.AddSingleLine2(BA.ObjectToCharSequence(mostCurrent._m.GetKeyAt(_i)),(Object)(mostCurrent._m.GetValueAt(_i)));
mostCurrent._m2.Put(mostCurrent._m.GetKeyAt(_i),mostCurrent._m.GetValueAt(_i));
 };
 }
};
return "";
}
public static String  _btn_chiudipnl1_click() throws Exception{
mostCurrent._panel1.setVisible(false);
return "";
}
public static String  _btn_disconnetti_click() throws Exception{
// Only the serial link and the status label are touched; the withdrawal button keeps its state.
_serial1.Disconnect();
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence("DISCONNESSO"));
mostCurrent._lbl_stato.setColor(Colors.Transparent);
return "";
}
public static String  _btn_indietro_click() throws Exception{
// The link is closed before finishing so it does not stay open after the screen goes.
_serial1.Disconnect();
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_ritiro_click() throws Exception{
int _rspt = 0;
_rspt = 0;
_rspt = Common.Msgbox2(BA.ObjectToCharSequence("VUOI PROCEDERE COL RITIRO DATI?"),BA.ObjectToCharSequence("ATTENZIONE"),"SI","","NO",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
if (_rspt==DialogResponse.POSITIVE) { 
// the transfer is started by sending "@START" followed by the system password
try {
mostCurrent._scrivi.Write("@START"+BA.NumberToString(_password));
mostCurrent._scrivi.Flush();
// The buffer is emptied after sending so the reply is collected from scratch; text from an earlier
// transfer is discarded.
_str_letto = "";
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
return "";
}
public static String  _btn_salvapsw_click() throws Exception{
return "";
}
/**
 * Numeric-only input, prefilled with the stored file content; Show is modal. Cancel leaves both
 * the file and _password unchanged.
 */
public static String  _chiedipassword() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _id = null;
_id = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_id.setInputType(_id.INPUT_TYPE_NUMBERS);
if (File.Exists(File.getDirInternal(),"manitronicapass.txt")) { 
_id.setInput(File.ReadString(File.getDirInternal(),"manitronicapass.txt"));
 };
_id.Show("Password di sistema","PASSWORD","Ok","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(Common.Null));
if (_id.getResponse()==DialogResponse.CANCEL) { 
if (true) return "";
 };
// The file is written only when the dialog was confirmed. _password is also updated here from a
// non-empty input, so the current session uses the new value.
File.WriteString(File.getDirInternal(),"manitronicapass.txt",_id.getInput());
// Empty input is still saved, as an empty file, so the next activity_create asks for the password
// again.
if (_id.getInput().trim().length() > 0) _password = (int)(Double.parseDouble(_id.getInput()));
return "";
}
/**
 * Resets static state and creates fresh wrappers before the layout binds them; _serial1 is not
 * touched here because _process_globals owns it.
 */
public static String  _globals() throws Exception{
_posizione = 0;
_nomedispositivo = "";
_macselezionato = "";
mostCurrent._astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
mostCurrent._lsw_dispositivi = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lbl_stato = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_indietro = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cerca = new anywheresoftware.b4a.objects.ButtonWrapper();
_versionepackage = "";
mostCurrent._btn_disconnetti = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_ritiro = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._scrivi = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_str_letto = "";
mostCurrent._edt_dati = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._m2 = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._l = new anywheresoftware.b4a.objects.collections.List();
_keyselezionato = "";
_stest = "";
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_salvapsw = new anywheresoftware.b4a.objects.ButtonWrapper();
_password = 0;
mostCurrent._btn_chiudipnl1 = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _lsw_dispositivi_itemclick(int _position,Object _value) throws Exception{
// The row value is the device address; the name is read from _m2 at the same position, which
// relies on the rows having been added in _m2 order.
_macselezionato = BA.ObjectToString(_value);
_keyselezionato = BA.ObjectToString(mostCurrent._m2.GetKeyAt(_position));
try { 
// Connect returns before the link is up; the outcome arrives through _serial_connected. If Connect
// throws, the exception is recorded and the label is not changed.
_serial1.Connect(processBA,_macselezionato);
mostCurrent._lbl_stato.setColor(Colors.Transparent);
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence("ATTENDERE IN CONNESSIONE..."));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return "";
}
public static String  _password_click() throws Exception{
_chiedipassword();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so the serial object is shared by every instance of this activity.
_serial1 = new anywheresoftware.b4a.objects.Serial();
return "";
}
/**
 * Reads the first JSON object, takes idimpianto and four amounts, and builds a fixed sequence of
 * star-separated records each ending in CRLF, with unused fields as literal zeros.
 */
public static String  _scrivifile(String _jsonstring) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
String _idimpianto = "";
float _incassatomon = 0f;
float _incassatoric = 0f;
float _vendutocontante = 0f;
float _vendutochiave = 0f;
String _mandastringa = "";
String _ts = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_idimpianto = "";
_incassatomon = 0f;
_incassatoric = 0f;
_vendutocontante = 0f;
_vendutochiave = 0f;
_jp.Initialize(_jsonstring);
_m.Initialize();
_m = _jp.NextObject();
_idimpianto = BA.ObjectToString(_m.Get((Object)("idimpianto"))).trim();
// amounts are rounded to two decimals and converted to cents
_incassatomon = (float) (Common.Round2(BA.ObjectToNumber(_m.Get((Object)("incassatomoneta"))),(int) (2))*100);
_incassatoric = (float) (Common.Round2(BA.ObjectToNumber(_m.Get((Object)("incassatoricarica"))),(int) (2))*100);
_vendutocontante = (float) (Common.Round2(BA.ObjectToNumber(_m.Get((Object)("vendutocontante"))),(int) (2))*100);
_vendutochiave = (float) (Common.Round2(BA.ObjectToNumber(_m.Get((Object)("vendutochiave"))),(int) (2))*100);
_mandastringa = "";
_mandastringa = "ID1*"+_idimpianto+"*"+Common.CRLF;
_mandastringa = _mandastringa+"EA3*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+Common.CRLF;
// Example: vendutocontante 12.345 rounds to 12.35, giving 1235, and vendutochiave 5 gives 500; VA1
// then carries 1735, CA2 1235 and DA2 500.
_mandastringa = _mandastringa+"VA1*"+BA.NumberToString(_vendutocontante+_vendutochiave)+"*"+Common.CRLF;
_mandastringa = _mandastringa+"CA2*"+BA.NumberToString(_vendutocontante)+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+Common.CRLF;
_mandastringa = _mandastringa+"DA2*"+BA.NumberToString(_vendutochiave)+"*"+Common.CRLF;
_mandastringa = _mandastringa+"DA4*"+BA.NumberToString(_incassatoric)+"*"+Common.CRLF;
// The fifth CA3 field is coin takings plus recharge takings, e.g. incassatomoneta 3.2 gives 320
// and incassatoricarica 1.5 gives 150, so 470; DA4 carries the 150 alone.
_mandastringa = _mandastringa+"CA3*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+BA.NumberToString(_incassatomon+_incassatoric)+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+Common.CRLF;
_mandastringa = _mandastringa+"CA10*"+"0"+"*"+"0"+"*"+"0"+"*"+"0"+"*"+Common.CRLF;
_mandastringa = _mandastringa+"DXE*1*1*"+Common.CRLF;
// The file name is the current time as fourteen digits plus ".vmg". DateTime's format is shared,
// so it stays yyMMdd*HHmm for any later DateTime.Date call in the process.
DateTime.setDateFormat("yyyyMMddHHmmss");
_ts = DateTime.Date(DateTime.getNow())+".vmg";
DateTime.setDateFormat("yyMMdd*HHmm");
DateTime.Date(DateTime.getNow());
// Written under the external root's Download folder, then copied under the same name into
// VendingFile in internal storage.
File.WriteString(File.getDirRootExternal()+"/Download",_ts,_mandastringa);
File.MakeDir(File.getDirInternal(),"VendingFile");
File.Copy(File.getDirRootExternal()+"/Download",_ts,File.getDirInternal()+"/VendingFile",_ts);
return "";
}
/**
 * On success the status turns yellow, the withdrawal button is enabled and the streams are
 * wrapped: input through AsyncStreams with no output stream, output through _scrivi. On failure
 * only the status text changes and the button stays disabled.
 */
public static String  _serial_connected(boolean _connected) throws Exception{
if (_connected) { 
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence("CONNESSO "+_keyselezionato));
mostCurrent._lbl_stato.setColor(Colors.Yellow);
mostCurrent._btn_ritiro.setEnabled(true);
mostCurrent._btn_ritiro.setColor(Colors.RGB((int) (11),(int) (109),(int) (121)));
try { 
mostCurrent._astream.Initialize(processBA,_serial1.getInputStream(),(java.io.OutputStream)(Common.Null),"astream");
mostCurrent._scrivi.Initialize(_serial1.getOutputStream());
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 }else {
mostCurrent._lbl_stato.setText(BA.ObjectToCharSequence("CONNESSIONE NON DISPONIBILE SU "+_keyselezionato));
 };
return "";
}
/**
 * Changes the window only on SDK 21 or later, calling addFlags, clearFlags and setStatusBarColor
 * by reflection; on older versions nothing happens. Called from activity_create with opaque black.
 */
public static String  _setstatusbarcolor(int _colore) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _window = null;
_phone = new anywheresoftware.b4a.phone.Phone();
if (_phone.getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_window = new anywheresoftware.b4j.object.JavaObject();
_window = _jo.RunMethodJO("getWindow",(Object[])(Common.Null));
_window.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_window.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_colore)});
 };
return "";
}
}

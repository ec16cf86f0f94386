/*
 * Reads data from a device over a Bluetooth serial link with a DDCMP manager, saves the result as
 * a .vmg file and keeps count of the files waiting to be sent. Android lifecycle callbacks are
 * forwarded to the B4A runtime held in processBA, which raises the underscore-prefixed subs such
 * as _activity_create, _activity_resume and _globals by name. On each resume a 5-second timer
 * starts refreshing the pending-file button, the security code is loaded from an ini file or asked
 * for, and in simulation mode the user must confirm before going on. Button1 obtains the Bluetooth
 * permissions and runs _routine_thread on a background thread. That thread's state machine opens
 * the link, checks the code, writes the file and fills result fields on the starter object, then
 * opens a popup activity.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Static fields survive when the activity is recreated and are shared by the UI thread, the timer
 * callbacks and the reading thread; instance fields hold the view wrappers of the current screen.
 */
public class act_autorizzato_bt6000  extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; the static subs
	 * below reach every view through it, so they dereference it without a null check.
	 */
	public static act_autorizzato_bt6000 mostCurrent;
	/**
	 * Reset to false in each onCreate and set once the layout has a size, so the create sequence
	 * in afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; its value is passed to
	 * _activity_create as the firstTime flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process by the first onCreate and reused by every later instance; every event
	 * raised in this class goes through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so that the next onCreate can
     * finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static boolean _vedi_se_connesso_tempo = false;
/**
 * Name of the file being written by the current reading: "BT6000", the current time in
 * milliseconds, then ".vmg".
 */
public static String _nomefile = "";
public static int _totale = 0;
/**
 * Number of .vmg files in the internal VendingFile folder, recomputed by _check_file_da_inviare
 * each time it runs.
 */
public static int _conta_file = 0;
/**
 * Code passed to way() in the reading state machine; zero after _globals until _activity_resume
 * loads it from the ini file or the dialog sets it.
 */
public static int _securitycode = 0;
public static String _versionepackage = "";
/**
 * Rate requested from the DDCMP start call, taken from the checked radio button when a reading
 * begins.
 */
public static int _velocita_baud = 0;
/**
 * Created once in _process_globals and re-initialized with a 5000 ms interval on every resume.
 */
public static anywheresoftware.b4a.objects.Timer _tempo_check_invio = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_intro = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_codazienda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_qrcode = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview2 = null;
public de.torviro.ViewTaggerWrapper _vt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_chiudi = null;
public mirorio.miroRio _dt = null;
public de.torviro.BT6000ManagerWrapper _bt6 = null;
public de.torviro.DdcmpManagerWrapper _ddcmp = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton4 = null;
public anywheresoftware.b4a.agraham.threading.Threading _altro_thread = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_file_sospeso = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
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

 @Override
 public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads its event subs and
		// records the display density used to scale layouts.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_bt6000");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_autorizzato_bt6000).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Dropping the old activity reference keeps event code from using a finished activity
		// before the new activity BA exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true the layout wait begins 5 ms later on the main
        // handler.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout reports a nonzero width, then pins the layout params to
	 * the measured size and runs afterFirstLayout; it stops early when create already ran or no
	 * instance is current.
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
	 * Runs the create sequence in a fixed order: activity BA and wrapper first, then process
	 * globals and _globals, then activity_create, then activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// The activity BA ties the runtime to this instance and its layout; processBA keeps only a
		// weak reference so a finished activity can be collected.
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_bt6000");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime first gets SHELL on the first create and CREATE with this
        // instance, then the activity wrapper is re-bound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_autorizzato_bt6000", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        // _globals must create the view wrappers before activity_create loads the layout into
        // them.
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_autorizzato_bt6000) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this activity or let another instance become current,
		// so resume is skipped in that case.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_autorizzato_bt6000) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt through reflection so that items added during
        // activity_create, such as the security code entry, appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Collects items added by AddMenuItem during activity_create; onCreateOptionsMenu later turns
	 * each into a real menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over building the menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no collected items the method returns false, so no menu is shown.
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
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The click event name is the lowercased event name plus "_click"; for the item added
			// in _activity_create this raises "securitycode_click", which runs
			// _securitycode_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id raises activity_actionbarhomeclick; every other item goes to the base
    // class.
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
       // The focus event is raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return act_autorizzato_bt6000.class;
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Raises one activity_permissionresult event per permission, with a zero grant result
		// reported as true; the WaitFor loop in ResumableSub_Button1_Click receives these events
		// one at a time.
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
     * Cached lookups that stay null until the first key event, so subExists runs once per
     * instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {    
            // With a keypress sub, the back key on SDK 18 and later is posted to the handler and
            // consumed at once; whether the activity finishes is decided later in runDirectly.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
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
        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key; a false result for back finishes the
            // activity, and any other key returns false so the base class handles it.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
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
			// Same rule as keypress: a null or true result consumes the key release.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent lets later getIntent calls see it rather than the one that
		// created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pause is ignored when create never completed or when another instance is already
        // current.
        if (_activity == null || this != mostCurrent)
            return;
		// Any open message box is dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_autorizzato_bt6000) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_autorizzato_bt6000) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // From here until onResume mostCurrent stays null.
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Destroy clears the reference so no destroyed instance is held.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Posting defers activity_resume until onResume has returned.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only when that instance is still
     * mostCurrent at run time, so a quick pause or a newer instance cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			act_autorizzato_bt6000 mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_autorizzato_bt6000) Resume **");
		    if (mc == mostCurrent)
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes first to processBA, which passes it on to whatever started the request,
		// and then to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raising "globals" runs _globals, which recreates this instance's view wrappers and
		// resets its state.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure is
     * rethrown unchecked and stops the create sequence.
     */
    public static void initializeProcessGlobals() {
		 try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null); 
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}

/**
 * Runs once per instance, after _globals, and fills the screen: layout, optional certificate
 * image, tag, menu item, action bar titles and status label style.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lay_autorizzato_bt6000",mostCurrent.activityBA);
 // The certificate image is loaded only when the starter flag equals the string form of 1.
 if (mostCurrent._starter._flgcertificatodispo.equals(BA.NumberToString(1))) { 
mostCurrent._imageview2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"certificato.png").getObject()));};
mostCurrent._vt.Initialize(processBA,"","it.dalbenia.distributori.automatici");
mostCurrent._vt.AddToView("BT6000",anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.White,(android.view.View)(mostCurrent._activity.getObject()),(int) (35),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._imageview1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The event name "securitycode" becomes "securitycode_click" in the menu listener, which opens the
// security code dialog.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Security Code"),"securitycode");
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// The version is stored with a leading space; the title below reads the version again without it.
_versionepackage = " "+_pm.GetVersionName("it.dalbenia.distributori.automatici");
de.amberhome.objects.appcompat.ACActionBar _ab = new de.amberhome.objects.appcompat.ACActionBar();
_ab.Initialize(mostCurrent.activityBA);
_ab.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_pm.GetVersionName("it.dalbenia.distributori.automatici")));
_ab.setSubtitle(BA.ObjectToCharSequence("By Acme Software"));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_status.setVisible(true);
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BT6000 Attivata tocca il tasto\nRitiro Dati"));
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _font = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
mostCurrent._lbl_status.setTypeface(((anywheresoftware.b4a.keywords.constants.TypefaceWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("digital.ttf"))).getObject());
 // Screens with an approximate size below 5 get a 22 size for the status text, larger ones get 30.
 if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<5) { 
mostCurrent._lbl_status.setTextSize((float) (22));
 }else {
mostCurrent._lbl_status.setTextSize((float) (30));
 };
// With radio button 4 checked by default, a reading asks for 115200 unless the user picks another
// rate.
mostCurrent._radiobutton4.setChecked(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Pause does no work of its own.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Starts the resume flow as a resumable sub; the call returns early while the sub waits for the
 * simulation dialog.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Each case sets the next state and breaks back into the loop; returning with a state set suspends
 * the sub until WaitFor delivers a result, and state -1 ends it.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_autorizzato_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato_bt6000 parent;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _mapsetting = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The timer fires _tempo_check_invio_tick every 5000 ms, and the direct call makes the
// pending-file button correct without waiting for the first tick.
parent.mostCurrent._dt.Initialize(processBA);
_tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
_tempo_check_invio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_check_file_da_inviare();
if (true) break;

case 1:
//if
this.state = 10;
// In simulation mode the user is warned, the status bar turns red and the flow waits for
// confirmation; otherwise it goes straight to state 9.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
//C
this.state = 4;
parent.mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)));
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
// The sub returns here and re-enters at state 17 with the pressed button code in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
//C
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
//if
this.state = 7;
// Only a negative answer finishes the activity; the cancel button has empty text, and a positive
// answer continues to state 10.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
parent.mostCurrent._activity.Finish();
// Returning here skips the thread set-up and the security code load.
if (true) return;
if (true) break;

case 7:
//C
this.state = 10;
;
 if (true) break;

case 9:
//C
this.state = 10;
// Outside simulation the status bar gets the normal color.
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (7),(int) (117),(int) (104)));
 if (true) break;

case 10:
//C
this.state = 11;
;
// The event prefix "altro_thread" routes the thread's end event to _altro_thread_ended.
parent.mostCurrent._altro_thread.Initialise(processBA,"altro_thread");
_mapsetting = new anywheresoftware.b4a.objects.collections.Map();
_mapsetting.Initialize();
 if (true) break;

case 11:
//if
this.state = 16;
// A stored ini file supplies the code; without it the security code dialog opens so the user can
// set one.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbtsecurity.ini")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
//C
this.state = 16;
_mapsetting = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbtsecurity.ini");
// The stored value is kept as text in the map and converted to a number here.
_securitycode = (int) (BA.ObjectToNumber(_mapsetting.Get((Object)("btcode"))));
 if (true) break;

case 15:
//C
this.state = 16;
_securitycode_click();
 if (true) break;

case 16:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _altro_thread_ended(boolean _success,String _message) throws Exception{
// Runs after _routine_thread returns and, whatever the success flag says, hides the progress
// dialog, closes the Bluetooth link and clears the status label.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._bt6.closeBT();
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
return "";
}
public static String  _btn_chiudi_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * A toast reports the pending count only when it is above zero; at zero the button does nothing.
 */
public static String  _btn_file_sospeso_click() throws Exception{
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))+" Files da inviare");
 };
return "";
}
public static String  _btn_qrcode_click() throws Exception{
return "";
}
public static void  _button1_click() throws Exception{
ResumableSub_Button1_Click rsub = new ResumableSub_Button1_Click(null);
rsub.resume(processBA, null);
}
/**
 * The same state loop as the resume flow; when catchState is nonzero, an exception moves the flow
 * to that state instead of propagating.
 */
public static class ResumableSub_Button1_Click extends BA.ResumableSub {
public ResumableSub_Button1_Click(it.dalbenia.distributori.automatici.act_autorizzato_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato_bt6000 parent;
String _permission = "";
Object group2[];
int index2;
int groupLen2;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//if
this.state = 12;
// Runtime Bluetooth permissions are requested only on SDK 31 and later; older devices go straight
// to state 12.
if (parent.mostCurrent._phone.getSdkVersion()>=31) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//for
this.state = 11;
// The two permissions are requested one at a time, with state 19 as the loop test and state 20 as
// the increment.
group2 = new Object[] {(Object)("android.permission.BLUETOOTH_SCAN"),(Object)("android.permission.BLUETOOTH_CONNECT")};
index2 = 0;
groupLen2 = group2.length;
this.state = 19;
if (true) break;

case 6:
//C
this.state = 7;
parent.mostCurrent._rp.CheckAndRequest(processBA,_permission);
// The sub suspends here and re-enters at state 21 with the permission name and grant flag.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 21;
return;
case 21:
//C
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 7:
//if
this.state = 10;
// The first denial shows a toast and ends the sub, so no reading starts.
if (!_result) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),false);
if (true) return;
if (true) break;

case 10:
//C
this.state = 20;
;
 if (true) break;

case 11:
//C
this.state = 12;
if (true) break;

case 12:
//C
this.state = 13;
// The starter's _matricola is cleared before each reading.
parent.mostCurrent._starter._matricola = "";
// The progress dialog cannot be cancelled; it is hidden by state 6 of _routine_thread or by
// _altro_thread_ended.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Lettura in corso..."),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 13:
//C
this.state = 18;
// An exception while starting the thread is recorded and jumps to state 17, which ends the flow
// without rethrowing.
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
//C
this.state = 18;
this.catchState = 17;
// _routine_thread runs on the separate thread; it reaches the views only through RunOnGuiThread.
parent.mostCurrent._altro_thread.Start((Object)(anywheresoftware.b4a.keywords.Common.Null),"routine_thread",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
parent.mostCurrent._altro_thread.Sleep((int) (2000));
if (true) break;

case 17:
//C
this.state = 18;
this.catchState = 0;
if (true) break;

case 18:
//C
this.state = -1;
this.catchState = 0;
;
if (true) break;

case 19:
//for
this.state = 11;
if (index2 < groupLen2) {
this.state = 6;
_permission = BA.ObjectToString(group2[index2]);}
if (true) break;

case 20:
//C
this.state = 19;
index2++;
if (true) break;

            }
        } 
        catch (Exception e) {
			// With no catch state set the exception propagates to the caller.
			if (catchState == 0) throw e;
			state = catchState;
			processBA.setLastException(e);}
    }

}
}
/**
 * Counts the .vmg files in the internal VendingFile folder and paints the pending-file button red
 * with white text when any exist, green with black text when none do; for example, 3 .vmg files
 * and 1 .txt file give a count of 3 and a red button.
 */
public static String  _check_file_da_inviare() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bva = null;
anywheresoftware.b4a.objects.collections.List _dirdati = null;
int _i = 0;
_conta_file = (int) (0);
_bva = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_dirdati = new anywheresoftware.b4a.objects.collections.List();
// This is the folder to which a successful reading is copied in state 6 of _routine_thread.
_dirdati = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
final int step2 = 1;
final int limit2 = (int) (_dirdati.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// The suffix match is case-sensitive, so a file ending in ".VMG" is not counted.
if (BA.ObjectToString(_dirdati.Get(_i)).endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);
 };
 }
};
if (_conta_file>0) { 
// Drawable arguments are fill color, a 50 dip corner radius, a 1 dip border width and a black
// border.
_bva.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_bva.getObject()));
// The label is a glyph, a space and the count, so a count of 3 shows the glyph followed by " 3".
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf0f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_bva.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_bva.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf0f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 };
return "";
}
public static String  _codicecliente_click() throws Exception{
// This activity is finished before the save-code activity is started.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_salvacodiceazienda.getObject()));
return "";
}
/**
 * Called on the UI thread through RunOnGuiThread("DatiLettura") from the reading thread, with the
 * random value that thread draws.
 */
public static String  _datilettura(int _x) throws Exception{
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Dati in Lettura "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_x))));
return "";
}
/**
 * Runs on every create through the "globals" event, giving each instance fresh view wrappers and
 * resetting counters, file name, rate and security code; the security code is loaded again on
 * resume.
 */
public static String  _globals() throws Exception{
_totale = (int) (0);
mostCurrent._lbl_status = new anywheresoftware.b4a.objects.LabelWrapper();
_nomefile = "";
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_intro = new anywheresoftware.b4a.objects.LabelWrapper();
_versionepackage = "";
mostCurrent._lbl_codazienda = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_qrcode = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imageview2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._vt = new de.torviro.ViewTaggerWrapper();
mostCurrent._btn_chiudi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._dt = new mirorio.miroRio();
_securitycode = (int) (0);
mostCurrent._bt6 = new de.torviro.BT6000ManagerWrapper();
mostCurrent._ddcmp = new de.torviro.DdcmpManagerWrapper();
_nomefile = "";
_velocita_baud = (int) (0);
mostCurrent._radiobutton1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton3 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton4 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._altro_thread = new anywheresoftware.b4a.agraham.threading.Threading();
_vedi_se_connesso_tempo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btn_file_sospeso = new anywheresoftware.b4a.objects.ButtonWrapper();
_conta_file = (int) (0);
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _prelevacoord_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("prelievo_coord"));
return "";
}
/**
 * Runs once per process, so the timer object is shared by every instance of this activity.
 */
public static String  _process_globals() throws Exception{
_tempo_check_invio = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Runs on the background thread; state 1 starts DDCMP, state 2 restarts it after a speed change,
 * state 3 sends the security code, state 4 asks for data, state 5 reads blocks into the file and
 * state 6 reports the outcome and ends the loop.
 */
public static String  _routine_thread() throws Exception{
int _nstate = 0;
String _msg7 = "";
// set to 1 to leave the reading loop
int _finished = 0;
// set when the data read request is not answered
int _readfailed = 0;
// set when the security code is refused
int _wrongpassword = 0;
// set when the last data block has been read
int _datacollected = 0;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _blito = null;
int _i = 0;
Object[] _param = null;
anywheresoftware.b4a.objects.collections.List _datablock = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _scrivi = null;
// The loop starts in state 1; _msg7 holds "4", so parsing it gives state 4 wherever the code uses
// it.
_nstate = (int) (1);
_msg7 = BA.NumberToString(4);
_vedi_se_connesso_tempo = anywheresoftware.b4a.keywords.Common.False;
// The link wrapper is initialized on every run with the event prefix "BT".
mostCurrent._bt6.Initialize(processBA,"BT");
// A one-element array reused for every progress update sent to the UI thread.
_param = new Object[(int) (1)];
{
int d0 = _param.length;
for (int i0 = 0;i0 < d0;i0++) {
_param[i0] = new Object();
}
}
;
_datablock = new anywheresoftware.b4a.objects.collections.List();
_datablock.Initialize();
// The first checked radio button sets the rate; with none checked, the value from _globals or the
// previous run is kept.
if (mostCurrent._radiobutton1.getChecked()) { 
_velocita_baud = (int) (2400);}
else if(mostCurrent._radiobutton2.getChecked()) { 
_velocita_baud = (int) (9600);}
else if(mostCurrent._radiobutton3.getChecked()) { 
_velocita_baud = (int) (19200);}
else if(mostCurrent._radiobutton4.getChecked()) { 
_velocita_baud = (int) (115200);};
// The link is always opened at 2400, 8N1, to the starter's MAC address; a nonzero result skips the
// whole reading, and only _altro_thread_ended then cleans up.
if (mostCurrent._bt6.openBT(mostCurrent._starter._mac_bt6000,(int) (2400),BA.ObjectToChar("N"),(int) (8),(int) (1))==0) { 
_nomefile = "BT6000"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".vmg";
// Without a connection nothing more happens and no popup is shown.
if (mostCurrent._bt6.getisConnected()) { 
try {
// DDCMP is bound to the link's input and output streams.
mostCurrent._ddcmp.Initialize(processBA,"Ddcmp",mostCurrent._bt6.getInputStream(),mostCurrent._bt6.getOutputStream());
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
mostCurrent._starter._codiceerrore = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Password Errata. Reinserire nei parametri la passwordo corretta.";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bt6000.getObject()));
 };
while (_finished!=1) {
// switchObjectToInt maps states 1 to 6 onto cases 0 to 5, so state 3 runs case 2 and the parsed
// "4" sits at state 4.
switch (BA.switchObjectToInt(_nstate,(int) (1),(int) (2),(int) (3),(int) (Double.parseDouble(_msg7)),(int) (5),(int) (6))) {
case 0: {
// The chosen rate is passed to start, which returns the speed to use; with 115200 selected and
// 115200 returned, the link switches to 115200 and goes through state 2, while a return of 2400
// keeps the link at 2400 and goes to state 3.
int _speed = mostCurrent._ddcmp.start(_velocita_baud);
if (_speed!=2400) { 
// If setBT throws, the error popup opens and the reading loop ends.
try {
mostCurrent._bt6.setBT(_speed,BA.ObjectToChar("N"),(int) (8),(int) (1));
_nstate = (int) (2);
 } 
       catch (Exception e34) {
			processBA.setLastException(e34);
_finished = (int) (1);
mostCurrent._starter._codiceerrore = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Password Errata. Reinserire nei parametri la passwordo corretta.";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bt6000.getObject()));
 };
 break; }
// On failure the error popup opens and the reading loop ends.
try {
mostCurrent._bt6.setBT((int) (2400),BA.ObjectToChar("N"),(int) (8),(int) (1));
 } 
       catch (Exception e42) {
			processBA.setLastException(e42);
_finished = (int) (1);
mostCurrent._starter._codiceerrore = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Password Errata. Reinserire nei parametri la passwordo corretta.";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bt6000.getObject()));
 break; }
_nstate = (int) (3);
 break; }
// State 2 is reached only after a speed change. It restarts DDCMP at the new rate, then moves to
// the security code check. On failure the reading loop ends.
case 1: {
try {
mostCurrent._ddcmp.start((int) (0));
_nstate = (int) (3);
 } 
       catch (Exception e50) {
			processBA.setLastException(e50);
_finished = (int) (1);
mostCurrent._starter._codiceerrore = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Password Errata. Reinserire nei parametri la passwordo corretta.";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bt6000.getObject()));
 };
 break; }
case 2: {
// The security code and 0 go to way(); true leads to state 4, false to state 6 with the
// wrong-password flag set.
if (mostCurrent._ddcmp.way(_securitycode,(int) (0))) { 
_nstate = (int) (Double.parseDouble(_msg7));
 }else {
_nstate = (int) (6);
_wrongpassword = (int) (1);
 };
 break; }
case 3: {
// A true result from readData(1) leads to state 5; false leads to state 6 with the read-failed
// flag set.
if (mostCurrent._ddcmp.readData((int) (1))) { 
_nstate = (int) (5);
 }else {
_nstate = (int) (6);
_readfailed = (int) (1);
 };
 break; }
case 4: {
// State 5 repeats until readDataBlock returns true, and each pass writes the current contents of
// the block list to the file.
if (mostCurrent._ddcmp.readDataBlock((java.util.ArrayList<Byte>)(_datablock.getObject()))) { 
_nstate = (int) (6);
_datacollected = (int) (1);
 };
if (_datablock.getSize()>0) { 
_blito = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// Each byte is written at the offset equal to its list index, so every pass writes from offset 0.
_blito.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomefile,anywheresoftware.b4a.keywords.Common.False);
{
final int step70 = 1;
final int limit70 = (int) (_datablock.getSize()-1);
for (_i = (int) (0) ; (step70 > 0 && _i <= limit70) || (step70 < 0 && _i >= limit70); _i = ((int)(0 + _i + step70)) ) {
_blito.WriteByte((byte) (int) BA.ObjectToNumber(_datablock.Get(_i)),(long) (_i));
// The label receives a random value drawn from Rnd(100, 10000) rather than a byte count; the
// update is routed to the UI thread because views may only be touched there.
_param[(int) (0)] = (Object)(anywheresoftware.b4a.keywords.Common.Rnd((int) (100),(int) (10000)));
mostCurrent._altro_thread.RunOnGuiThread("DatiLettura",_param);
 }
};
_blito.Close();
 };
 break; }
case 5: {
// The flags are checked in the order read failure, wrong password, success; any state that leads
// to 6 sets at most one of them, so only one block fills the starter fields, with code 7 for a
// failed read and 8 for a refused code.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._ddcmp.finish();
if (_readfailed!=0) { 
mostCurrent._starter._codiceerrore = BA.NumberToString(7);
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Per riprovare clicca sul pulsante Ritiro Dati";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
 };
if (_wrongpassword!=0) { 
mostCurrent._starter._codiceerrore = BA.NumberToString(8);
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._starter._valorecosafare = "Password Errata. Reinserire nei parametri la passwordo corretta.";
mostCurrent._starter._azione = "Clicca su questo messaggio per tornare nell'App";
 };
if (_datacollected!=0) { 
mostCurrent._starter._status = "DATI RITIRATI CON SUCCESSO";
mostCurrent._starter._coloraerrore = "no";
// On success the file is moved to Download, two trailer lines are appended (OpenOutput in append
// mode), and a copy goes to the internal VendingFile folder, where _check_file_da_inviare counts
// it.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomefile,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_nomefile);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomefile);
_scrivi = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_scrivi.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.True).getObject()));
// The first trailer line marks the send as simulated or valid according to the starter flag; the
// second carries the starter's _numsacco.
if (mostCurrent._starter._verifica_simulazione==anywheresoftware.b4a.keywords.Common.True) { 
_scrivi.WriteLine("FS1*INVIO*SIMULATO");
_scrivi.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 }else {
_scrivi.WriteLine("FS1*INVIO*VALIDO");
_scrivi.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 };
_scrivi.Close();
// The folder is created before the copy so that the copy has a target on the first run.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_nomefile);
 };
// Every run that reaches state 6 stores the file name, opens the popup and sets finished, which
// ends the loop.
mostCurrent._starter._nome_files_bt6000_per_matricola = _nomefile;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bt6000.getObject()));
_finished = (int) (1);
 break; }
}
;
 }
;
 }
}
return "";
}
/**
 * Shows a modal input dialog prefilled with the stored code when it is above zero; Salva with text
 * saves it to the ini file and to _securitycode, Salva with empty text shows a message, and the
 * other buttons change nothing.
 */
public static String  _securitycode_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dialog = null;
anywheresoftware.b4a.objects.collections.Map _mappa = null;
int _result = 0;
_dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dialog.setInputType((int) (2));
_mappa = new anywheresoftware.b4a.objects.collections.Map();
_mappa.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbtsecurity.ini")) { 
_mappa = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbtsecurity.ini");
if ((int)(BA.ObjectToNumber(_mappa.Get((Object)("btcode"))))>0) { 
_dialog.setInput(BA.ObjectToString(_mappa.Get((Object)("btcode"))));
 };
 };
_dialog.setHint("Digita il Security Code");
_dialog.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (52),(int) (152),(int) (219)));
_result = 0;
_result = _dialog.Show("Imposta il Security Code","Security Code","Salva","Annulla","Cancella",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (_dialog.getInput().equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Non è stato inserito alcun dato, deve essere un numero, oppure premere selezionare Annulla per annullare l'operazione"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
 }else {
// Re-initializing empties the map, so the file holds only the btcode entry.
_mappa.Initialize();
_mappa.Put((Object)("btcode"),(Object)(_dialog.getInput()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbtsecurity.ini",_mappa);
// The input is parsed as a double and truncated, so "1234" becomes 1234.
_securitycode = (int) (Double.parseDouble(_dialog.getInput()));
mostCurrent._dt.setInformationMessageToast("Security Code Impostato");
 };
 };
return "";
}
/**
 * On SDK 21 and later the window is reached through JavaObject; one flag is added and another
 * cleared before the status bar color is set, while older versions are left unchanged.
 */
public static String  _setstatusbarcolor(int _color) throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _window = null;
_ph = new anywheresoftware.b4a.phone.Phone();
if (_ph.getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_window = new anywheresoftware.b4j.object.JavaObject();
_window = _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_window.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_window.RunMethod("clearFlags",new Object[]{(Object)(67108864)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
 };
return "";
}
public static String  _tempo_check_invio_tick() throws Exception{
// Every 5000 ms the pending count and button are refreshed, so files added by a reading show up
// without a restart.
_check_file_da_inviare();
return "";
}
}

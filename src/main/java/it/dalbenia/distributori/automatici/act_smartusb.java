/*
 * Activity screen that downloads vending-machine audit data over a USB cable. On resume it can
 * warn about simulation mode, then finds the first attached USB device, asks for permission and
 * opens a serial port. The two buttons call _ritirodati, which loads a USB audit library by
 * reflection and writes the transfer into a new timestamped file. On success _leggi_fine appends
 * two trailer lines, copies the file to a VendingFile folder and hands its name to the starter
 * service. The static fields (_statoconnesso, _device, _nomefile, _passwordirda) carry state
 * between these steps. The first half is lifecycle plumbing that turns Android callbacks into
 * named events such as activity_create and activity_resume.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.UsbSerial;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.amberhome.objects.appcompat.ACActionBar;

import mirorio.miroRio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that also acts as a B4AActivity, so the BA runtime can add menu items and raise
 * events through it. Lifecycle and key callbacks become string-named events, which reach the
 * static underscore methods further down.
 */
public class act_smartusb extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. Many callbacks return early when they run on an
	 * older instance. onPause sets this to null unless dontPause is set, and onResume or onCreate
	 * sets it again.
	 */
	public static act_smartusb mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that was paused but not finishing. The next onCreate finishes it,
     * so two copies of this screen do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
	
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	
	 /**
	  * Reflectively calls initializeProcessGlobals on the package's main class. Any reflection
	  * failure, such as a missing class or method, is rethrown unchecked, so it stops activity
	  * creation.
	  */
	 public static void initializeProcessGlobals() {
		 try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	 }

/**
 * The view tree is not ready yet, so onCreate only sets up the runtime and an empty BALayout. The
 * create and resume events wait for WaitForLayout to see a measured layout.
 */
public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built once per process. It loads the event subs of this
		// class and records the display density used to scale layouts.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_smartusb");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A later instance finishes the one remembered by onPause, unless that is this same
			// activity.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_smartusb).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Clears the shared activity BA until afterFirstLayout sets it again, so nothing can reach
		// a BA bound to an older instance in the meantime.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here after 5 ms only when the starter helper returns true.
        // Otherwise this method does not post it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width. It stops silently if layout already finished
	 * or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of zero means Android has not measured the view yet, so the check is
			// re-posted instead of building views at size zero.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the first measured size, so views loaded later get stable
			// dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after measurement. It builds the activity BA, runs process globals,
	 * then activity globals, then activity_create, and finally resumes. Each step needs what the
	 * step before it set up.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_smartusb");
        
        // Stored weakly, so the process-wide BA never keeps a destroyed activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_smartusb", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must run before _globals and activity_create. Those use _usb1, _manager
        // and the other static objects created there.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_smartusb) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is true only for the first create in this process. _activity_create uses it to
        // initialise the USB manager just once.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs app code. If another instance became current during it, this
		// instance skips resume and stays marked paused.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_smartusb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks Android to rebuild the options menu, so items added during activity_create, such as
        // Password Irda, appear. Any reflection failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects items requested through the activity wrapper. onCreateOptionsMenu turns them into
	 * real menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action-bar home button only when an activity_actionbarhomeclick sub exists. A
	 * hook that returns true replaces the default menu building.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
			if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
				return true;
		// No items were added, so false tells Android to show no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click raises the item's event name in lower case plus "_click". For example,
			// "passwordirda" raises passwordirda_click, handled further down.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // An item whose id equals this constant raises the home-click event and is consumed. Any other
    // item goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
    /**
     * The focus event is raised only if a sub with that name exists, which avoids an event lookup
     * on every focus change.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the click event from the UI thread and always reports the click as handled.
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
		return act_smartusb.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key. Whether activity_keypress exists is looked up
        // once and cached in onKeySubExist.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and later, Back is handled in a posted runnable and consumed at once.
			// Other keys are handled immediately, and fall to the default behaviour if not
			// consumed.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for Back
		 * finishes the activity. A false result for any other key returns false.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern for key-up: a null or true result from activity_keyup consumes the key.
        // Otherwise Android's default runs.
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
	/**
	 * Replaces the stored intent, so later getIntent calls see the newest one.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance that never finished creation, or is no longer current, skips the pause event
        // entirely.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_smartusb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_smartusb) Pause event (activity is not paused). **");
        // UserClosed is the activity's isFinishing flag. For example, Back from runDirectly
        // finishes, so the event sees true.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the runtime paused and clears mostCurrent. ResumeMessage and
        // onPause both test mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only when not finishing, so the next onCreate can close this instance if the
        // system created a new one.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the weak link means a destroyed instance is never finished again by a later
		// onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set before anything else so callbacks in the posted ResumeMessage treat this instance as
        // current.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Delivers activity_resume after onResume returns. Its weak reference lets it drop the event
      * if a different instance became current before it ran.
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
	        BA.LogInfo("** Activity (act_smartusb) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// Result data first goes to the BA runtime's own result handling. Hooks then receive only
		// the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission. Each carries the permission name
     * and true when its grant result is zero.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public Common __c = null;
public static String _versionepackage = "";
public static double _versione_installata = 0;
public ButtonWrapper _button1 = null;
public LabelWrapper _lbl_text = null;
public b4xdialog _dialog = null;
public b4xinputtemplate _input = null;
public ButtonWrapper _btn_indietro = null;
public ButtonWrapper _button2 = null;
/**
 * 1 once _inizializzasmartusb has seen at least one USB device, 0 otherwise. Both download buttons
 * refuse to start while it is 0.
 */
public static int _statoconnesso = 0;
/**
 * Serial port object opened by _inizializzasmartusb. Its slot numbers 1 and 2 are passed through
 * unchanged.
 */
public static UsbSerial _usb1 = null;
public static AsyncStreams _astreams1 = null;
public b4xradiobutton _radio_vel_auto = null;
public b4xradiobutton _radio_vel_2400 = null;
public b4xradiobutton _radio_vel_9600 = null;
public dateutils _dateutils = null;
/**
 * Java bridge objects for the audit library. _jo_evausb creates the library instance kept in
 * _istanza_evadts. _jo_notifiche and _istanza_notifiche create the message callback proxy.
 */
public static JavaObject _jo_evausb = null;
public static JavaObject _istanza_evadts = null;
public static JavaObject _jo_notifiche = null;
public static JavaObject _istanza_notifiche = null;
/**
 * java.io.File for _nomefile inside internal storage. The audit library receives it as the output
 * target.
 */
public static JavaObject _javafile = null;
public static JavaObject _jo = null;
/**
 * Lists attached USB devices and handles USB permission. It is initialised only on the first
 * activity_create of the process.
 */
public static UsbManagerWrapper _manager = null;
public static ByteConverter _bc = null;
/**
 * First device found by _inizializzasmartusb. _ritirodati passes it to claimUsb, so a download
 * only works after a device was found.
 */
public static UsbManagerWrapper.UsbDeviceWrapper _device = null;
/**
 * Name of the latest download file, set by _ritirodati. The buttons, _leggi_fine and
 * _readtextreader all use this one value.
 */
public static String _nomefile = "";
public xuiviewsutils _xuiviewsutils = null;
/**
 * IrDA password sent to the DDCMP download. It is loaded from sicurezzasmartusb.txt at create and
 * replaced from the menu dialog.
 */
public static int _passwordirda = 0;
public static B4XViewWrapper.XUI _xui = null;
public static miroRio _dt = null;
public main _main = null;
public act_scelta_chiave _act_scelta_chiave = null;
public act_webapp _act_webapp = null;
public servicegps _servicegps = null;
public act_permessi _act_permessi = null;
public act_insertimei _act_insertimei = null;
public act_salvacodiceazienda _act_salvacodiceazienda = null;
public act_richiesta_codice_azienda _act_richiesta_codice_azienda = null;
public act_richiesta_nuova_registrazione _act_richiesta_nuova_registrazione = null;
public firebasemessaging _firebasemessaging = null;
public act_assistenza _act_assistenza = null;
public act_autorizzato_bluered _act_autorizzato_bluered = null;
public act_autorizzato_bt6000 _act_autorizzato_bt6000 = null;
public act_autorizzato_obrenex _act_autorizzato_obrenex = null;
public act_autorizzato_new _act_autorizzato_new = null;
public act_autorizzato2_bt6000 _act_autorizzato2_bt6000 = null;
public act_fas _act_fas = null;
public act_inserimento_manuale _act_inserimento_manuale = null;
public act_manitronica _act_manitronica = null;
public act_marte _act_marte = null;
public act_matipay _act_matipay = null;
public act_messaggio _act_messaggio = null;
public act_parametri_bluered _act_parametri_bluered = null;
public act_parametri_codice_gestore_obrenex _act_parametri_codice_gestore_obrenex = null;
public act_popup _act_popup = null;
public act_popup_bluered _act_popup_bluered = null;
public act_popup_bt6000 _act_popup_bt6000 = null;
public act_popup_codicegestore_obrenex _act_popup_codicegestore_obrenex = null;
public act_popup_obrenex _act_popup_obrenex = null;
public act_qrcode _act_qrcode = null;
public act_scan _act_scan = null;
public act_scanbluered _act_scanbluered = null;
public act_scanbt6000 _act_scanbt6000 = null;
public act_scancoges _act_scancoges = null;
public act_scanprinter _act_scanprinter = null;
public act_stampapos _act_stampapos = null;
public act_ziwi _act_ziwi = null;
public mod_imiei _mod_imiei = null;
public prelievo_coord _prelievo_coord = null;
public service_aggiungi_coordinate _service_aggiungi_coordinate = null;
public service_fas _service_fas = null;
public service_matipay _service_matipay = null;
public service_trasparente _service_trasparente = null;
public starter _starter = null;
public test _test = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
/**
 * Sets up the screen: connection state 0, the lay_smartusb layout, an action bar showing the
 * installed version, the Password Irda menu item, the dialog, the saved password and the default
 * Auto baud choice.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_statoconnesso = (int) (0);
mostCurrent._activity.LoadLayout("lay_smartusb",mostCurrent.activityBA);
PackageManagerWrapper _pck = new PackageManagerWrapper();
// Stores the package version name after one leading space. Package lookup goes through the package
// manager, so an unknown package name would fail here.
_versionepackage = " "+_pck.GetVersionName("it.dalbenia.distributori.automatici");
ACActionBar _bar = new ACActionBar();
_bar.Initialize(mostCurrent.activityBA);
_bar.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_pck.GetVersionName("it.dalbenia.distributori.automatici")));
_bar.setSubtitle(BA.ObjectToCharSequence("By Acme Vending"));
// The event name "passwordirda" is what makes a menu tap run _passwordirda_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Password Irda"),"passwordirda");
// The dialog attaches to the activity's root view. It must be initialised before
// _passwordirda_click calls _showtemplate.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (mostCurrent._activity.getObject()))));
mostCurrent._input._initialize(mostCurrent.activityBA);
// the IrDA password is kept in a map file in internal storage
if (File.Exists(File.getDirInternal(),"sicurezzasmartusb.txt")) { 
Map _m = new Map();
_m.Initialize();
_m = File.ReadMap(File.getDirInternal(),"sicurezzasmartusb.txt");
mostCurrent._input._text = BA.ObjectToString(_m.Get((Object)("password")));
// The saved text is parsed as a double and truncated. For example, a stored "12345.0" gives 12345.
// The same text also pre-fills the input field.
_passwordirda = (int) Double.parseDouble(mostCurrent._input._text);
 }else {
mostCurrent._input._text = BA.NumberToString(0);
_passwordirda = (int) (0);
 };
// The USB manager belongs to the process, so it is initialised only on the first create. Later
// creates reuse it.
if (_firsttime) { 
_manager.Initialize();
};
// Auto is the default, so _ritirodati starts with the 2400 to 115200 baud range.
mostCurrent._radio_vel_auto._setchecked(true);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs the resume flow as a resumable sub. It returns to the caller as soon as the flow waits on
 * the message box.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Each ResumableSub is a state machine. resume runs cases until one returns to wait. The runtime
 * calls resume again with the wait's result, continuing at the state saved beforehand. parent is
 * always null here, and every member reached through it is static, which is why that works.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
int _risp = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_risp = 0;
if (true) break;

case 1:
this.state = 10;
// In simulation mode the user must confirm before the USB setup. Otherwise the status bar is
// coloured and setup starts at once.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(Colors.Black);
Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,false);
// Waits for msgbox_result. On return, result[0] holds the button code that case 11 reads.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
_risp = (Integer) result[0];
if (true) break;

case 4:
this.state = 7;
// -2 is the negative ("No") button
if (_risp==-2) { 
this.state = 6;
}
if (true) break;

case 6:
this.state = 7;
// Choosing No closes the screen and returns without reaching state 10, so the USB setup never
// runs.
parent.mostCurrent._activity.Finish();
return;

case 7:
this.state = 10;
if (true) break;

case 9:
this.state = 10;
_setstatusbarcolor(Colors.Black);
if (true) break;

case 10:
this.state = -1;
// Both paths end here, so USB setup runs on every resume. A device that just got permission is
// therefore picked up on the next resume.
_inizializzasmartusb();
if (true) break;

            }
        }
    }
}
/**
 * Closes the screen without any USB clean-up.
 */
public static String  _btn_indietro_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * DDCMP download. It shows a progress dialog and yields 100 ms so the dialog can appear. It checks
 * a device was found, waits for _ritirodati("DDCMP") to complete, then reports the library's
 * return code.
 */
public static void  _button1_click() throws Exception{
ResumableSub_Button1_Click rsub = new ResumableSub_Button1_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Button1_Click extends BA.ResumableSub {
public ResumableSub_Button1_Click(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
Common.ResumableSubWrapper _s = null;
int _result = 0;
int _risp = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("ATTENDERE RITIRO DATI"));
Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 37;
return;
case 37:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Stops with a message when no USB device was seen. The return in case 3 ends the sub without
// touching the library.
if (parent._statoconnesso==0) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
Common.ProgressDialogHide();
Common.MsgboxAsync(BA.ObjectToCharSequence("NESSUN DISPOSITIVO USB CONNESSO"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
return;

case 4:
this.state = 5;
_s = new Common.ResumableSubWrapper();
// _ritirodati returns a wrapper right away. WaitFor "complete" resumes this sub with the integer
// it finally returns, read in case 38.
_s = parent._ritirodati("DDCMP");
Common.WaitFor("complete", processBA, this, (Object)(_s));
this.state = 38;
return;
case 38:
this.state = 5;
_result = (Integer) result[0];
_risp = _result;
Common.LogImpl("081788949","RISPOSTA",Colors.Red);
Common.ProgressDialogHide();
Common.LogImpl("081788951",BA.NumberToString(_risp),0);
if (true) break;

case 5:
// return codes of the EvaUsb library
this.state = 36;
// A code not listed here, such as 999 from a failed USB claim, goes straight to state 36 with no
// extra message. Code 160 only writes a log line.
switch (_risp) {
case 0: this.state = 7; break;
case 1: this.state = 15; break;
case 3: this.state = 17; break;
case 5: this.state = 19; break;
case 6: this.state = 21; break;
case 127: this.state = 23; break;
case 151: this.state = 25; break;
case 160: this.state = 35; break;
case 187: this.state = 27; break;
case 202: this.state = 29; break;
case 204: this.state = 31; break;
case 205: this.state = 33; break;
}
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 13;
// Code 0 is treated as success only if the output file really exists. Only then do the trailer and
// hand-off in _leggi_fine run.
if (File.Exists(File.getDirInternal(),_nomefile)) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
Common.LogImpl("081788956","File Creato",0);
_leggi_fine();
if (true) break;

case 12:
this.state = 13;
Common.LogImpl("081788960","File NON Creato",0);
if (true) break;

case 13:
this.state = 36;
if (true) break;

case 15:
this.state = 36;
Common.LogImpl("081788963","RETCODE_ERR_SYSTEM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_SYSTEM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 17:
this.state = 36;
Common.LogImpl("081788966","RETCODE_ERR_NODEVICE",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_NODEVICE"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 19:
this.state = 36;
Common.LogImpl("081788969","RETCODE_ERR_PARAM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PARAM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 21:
this.state = 36;
Common.LogImpl("081788972","RETCODE_ERR_PASSWORD",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PASSWORD"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 23:
this.state = 36;
Common.LogImpl("081788975","RETCODE_ERR_NOTIMPL",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_NOTIMPL"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 25:
this.state = 36;
Common.LogImpl("081788978","RETCODE_ERR_PERMISSION",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PERMISSION"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 27:
this.state = 36;
Common.LogImpl("081788981","RETCODE_ERR_BUSY",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_BUSY"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 29:
this.state = 36;
Common.LogImpl("081788984","RETCODE_ERR_SOFTWARE",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_SOFTWARE"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 31:
this.state = 36;
Common.LogImpl("081788987","RETCODE_ERR_COMM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_COMM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 33:
this.state = 36;
Common.LogImpl("081788990","RETCODE_ERR_COMDATA",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_COMM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 35:
this.state = 36;
Common.LogImpl("081788993","MSG_AUDIT_INT",0);
if (true) break;

case 36:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Same flow as _button1_click, except it asks _ritirodati for a DEX transfer.
 */
public static void  _button2_click() throws Exception{
ResumableSub_Button2_Click rsub = new ResumableSub_Button2_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Button2_Click extends BA.ResumableSub {
public ResumableSub_Button2_Click(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
Common.ResumableSubWrapper _s = null;
int _result = 0;
int _risp = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("ATTENDERE RITIRO DATI"));
Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 37;
return;
case 37:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (parent._statoconnesso==0) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
Common.ProgressDialogHide();
Common.MsgboxAsync(BA.ObjectToCharSequence("NESSUN DISPOSITIVO USB CONNESSO"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
return;

case 4:
this.state = 5;
_s = new Common.ResumableSubWrapper();
_s = parent._ritirodati("DEX");
Common.WaitFor("complete", processBA, this, (Object)(_s));
this.state = 38;
return;
case 38:
this.state = 5;
_result = (Integer) result[0];
_risp = _result;
Common.LogImpl("081854483","RISPOSTA",Colors.Red);
Common.ProgressDialogHide();
Common.LogImpl("081854485",BA.NumberToString(_risp),0);
if (true) break;

case 5:
// return codes of the EvaUsb library
this.state = 36;
switch (_risp) {
case 0: this.state = 7; break;
case 1: this.state = 15; break;
case 3: this.state = 17; break;
case 5: this.state = 19; break;
case 6: this.state = 21; break;
case 127: this.state = 23; break;
case 151: this.state = 25; break;
case 160: this.state = 35; break;
case 187: this.state = 27; break;
case 202: this.state = 29; break;
case 204: this.state = 31; break;
case 205: this.state = 33; break;
}
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 13;
if (File.Exists(File.getDirInternal(),_nomefile)) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
Common.LogImpl("081854490","File Creato",0);
_leggi_fine();
if (true) break;

case 12:
this.state = 13;
Common.LogImpl("081854494","File NON Creato",0);
if (true) break;

case 13:
this.state = 36;
if (true) break;

case 15:
this.state = 36;
Common.LogImpl("081854497","RETCODE_ERR_SYSTEM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_SYSTEM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 17:
this.state = 36;
Common.LogImpl("081854500","RETCODE_ERR_NODEVICE",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_NODEVICE"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 19:
this.state = 36;
Common.LogImpl("081854503","RETCODE_ERR_PARAM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PARAM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 21:
this.state = 36;
Common.LogImpl("081854506","RETCODE_ERR_PASSWORD",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PASSWORD"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 23:
this.state = 36;
Common.LogImpl("081854509","RETCODE_ERR_NOTIMPL",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_NOTIMPL"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 25:
this.state = 36;
Common.LogImpl("081854512","RETCODE_ERR_PERMISSION",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_PERMISSION"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 27:
this.state = 36;
Common.LogImpl("081854515","RETCODE_ERR_BUSY",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_BUSY"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 29:
this.state = 36;
Common.LogImpl("081854518","RETCODE_ERR_SOFTWARE",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_SOFTWARE"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 31:
this.state = 36;
Common.LogImpl("081854521","RETCODE_ERR_COMM",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_COMM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 33:
this.state = 36;
Common.LogImpl("081854524","RETCODE_ERR_COMDATA",0);
Common.MsgboxAsync(BA.ObjectToCharSequence("RETCODE_ERR_COMM"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
if (true) break;

case 35:
this.state = 36;
Common.LogImpl("081854527","MSG_AUDIT_INT",0);
if (true) break;

case 36:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Reads the static processBA field of this class through reflection, using the class name taken
 * from getObject(). The result is reassigned to the shared _jo object.
 */
public static JavaObject  _getba() throws Exception{
_jo = new JavaObject();
// the class prints as "class <name>": drop the prefix to get the class name
String _classname = BA.ObjectToString(getObject()).substring(6);
_jo.InitializeStatic(_classname);
return _jo.GetFieldJO("processBA");
}
/**
 * Wraps the context field of the BA found by _getba.
 */
public static JavaObject  _getcontext() throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context"));
}
/**
 * Creates fresh wrappers for this activity's views and dialogs before activity_create loads the
 * layout. It also resets the version text and the installed-version number.
 */
public static String  _globals() throws Exception{
_versionepackage = "";
_versione_installata = 0.0;
mostCurrent._button1 = new ButtonWrapper();
mostCurrent._lbl_text = new LabelWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._input = new b4xinputtemplate();
mostCurrent._dialog = new b4xdialog();
mostCurrent._btn_indietro = new ButtonWrapper();
mostCurrent._button2 = new ButtonWrapper();
mostCurrent._radio_vel_auto = new b4xradiobutton();
mostCurrent._radio_vel_2400 = new b4xradiobutton();
mostCurrent._radio_vel_9600 = new b4xradiobutton();
return "";
}
public static String  _iinterface_event(int _eventid) throws Exception{
return "";
}
/**
 * Picks the first USB device and marks the state connected, even before permission is known.
 * Without permission it only requests it and returns. It then reads vendor and product ids from
 * the serial wrapper's device info, registers them as a custom device and opens the port at 19200
 * baud.
 */
public static String  _inizializzasmartusb() throws Exception{
if (_manager.GetDevices().length!=0) { 
_statoconnesso = (int) (1);
_device = _manager.GetDevices()[(int) (0)];
// The permission answer arrives later, so this call ends after the request. The next resume
// repeats the whole check with permission granted.
if (!_manager.HasPermission(_device.getObject())) { 
_manager.RequestPermission(_device.getObject());
return "";
 };
// 0 means no USB device present
if (_usb1.UsbPresent((int) (1))==0) { 
Common.LogImpl("081723407","No device USB NONE",0);
return "";
 };
if (_usb1.HasPermission((int) (1))) { 
Common.LogImpl("081723411",_usb1.DeviceInfo((int) (1)),Colors.Red);
// product and vendor ids are read as hex text from the device info
int _indprodid = _usb1.DeviceInfo((int) (1)).lastIndexOf("ProductId");
// Takes the four characters that start 14 past the last "ProductId", which is 5 past the word's
// end, trims them and parses them as hex. For example, "00a1" gives 161. VendorId uses +13, also 5
// past its shorter word.
String _prodidtext = _usb1.DeviceInfo((int) (1)).substring((int) (_indprodid+14),(int) (_indprodid+18)).trim();
int _prodid = Bit.ParseInt(_prodidtext,(int) (16));
int _indvendid = _usb1.DeviceInfo((int) (1)).lastIndexOf("VendorId");
String _vendidtext = _usb1.DeviceInfo((int) (1)).substring((int) (_indvendid+13),(int) (_indvendid+17)).trim();
int _vendid = Bit.ParseInt(_vendidtext,(int) (16));
_usb1.SetCustomDevice((int) (2),_vendid,_prodid);
// A non-zero return from Open counts as success. Either way the result is only logged, and
// _statoconnesso stays 1.
if (_usb1.Open(processBA,(int) (19200),(int) (1))!=0) { 
Common.LogImpl("081723446","Connected successfully! 1",0);
Common.LogImpl("081723447","CONNECTED SUCCESSFULLY!!!",0);
 }else {
Common.LogImpl("081723456","Error opening USB port 1",0);
 };
 }else {
_usb1.RequestPermission((int) (1));
 };
 };
return "";
}
/**
 * Appends a trailer to the downloaded file after a 1 s pause. It then copies the file to
 * VendingFile and passes its name to the starter's leggi_matricola.
 */
public static void  _leggi_fine() throws Exception{
ResumableSub_Leggi_Fine rsub = new ResumableSub_Leggi_Fine(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Leggi_Fine extends BA.ResumableSub {
public ResumableSub_Leggi_Fine(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
File.TextWriterWrapper _textwriter1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Leggo il file scaricato"));
Common.Sleep(mostCurrent.activityBA,this,1000);
this.state = 7;
return;
case 7:
this.state = 1;
Common.LogImpl("082116611","File: "+_nomefile,0);
_textwriter1 = new File.TextWriterWrapper();
// The true flag opens the file for appending, so the trailer goes after the audit data the library
// wrote.
_textwriter1.Initialize((java.io.OutputStream)(File.OpenOutput(File.getDirInternal(),_nomefile,true).getObject()));
if (true) break;

case 1:
this.state = 6;
// The first trailer line marks the file as simulated or valid, based on the starter's simulation
// flag. The second line carries the starter's bag number in both cases.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_textwriter1.WriteLine("FS1*INVIO*SIMULATO");
_textwriter1.WriteLine("NS1*SACCO*"+parent.mostCurrent._starter._numsacco);
if (true) break;

case 5:
this.state = 6;
_textwriter1.WriteLine("FS1*INVIO*VALIDO");
_textwriter1.WriteLine("NS1*SACCO*"+parent.mostCurrent._starter._numsacco);
if (true) break;

case 6:
this.state = -1;
// Closing first flushes the trailer, so the copy below includes it.
_textwriter1.Close();
File.MakeDir(File.getDirInternal(),"VendingFile");
File.Copy(File.getDirInternal(),_nomefile,File.getDirInternal()+"/VendingFile",_nomefile);
// Runs after the copy, so the starter gets the name of a file that exists in both internal storage
// and VendingFile.
Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._starter.getObject()),"leggi_matricola",(Object)(_nomefile));
Common.ProgressDialogHide();
if (true) break;

            }
        }
    }
}
/**
 * Menu handler that edits the IrDA password in a numeric dialog and saves it to
 * sicurezzasmartusb.txt. Cancel leaves everything unchanged.
 */
public static void  _passwordirda_click() throws Exception{
ResumableSub_passwordirda_Click rsub = new ResumableSub_passwordirda_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_passwordirda_Click extends BA.ResumableSub {
public ResumableSub_passwordirda_Click(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
int _result = 0;
int _ret = 0;
Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_result = 0;
_ret = 0;
Common.LogImpl("082182145","menu imposta password",0);
mostCurrent._input._lbltitle.setText(BA.ObjectToCharSequence("Password Irda"));
mostCurrent._input._configurefornumbers(false,false);
// Waits for the dialog's complete event. result[0] is compared with the positive response in case
// 1.
Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._input,"OK","","CANCEL")));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 8;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The typed text is parsed as a double and truncated. For example, "54321" gives 54321 and "0"
// gives 0.
_ret = (int) Double.parseDouble(parent.mostCurrent._input._text);
if (true) break;

case 4:
this.state = 7;
// Values from 1 to 9999 are rejected with a message, neither saved nor used. 0, 10000 and up, and
// negatives are saved and used.
if (_ret<10000 && _ret>0) { 
this.state = 6;
}
if (true) break;

case 6:
this.state = 7;
Common.MsgboxAsync(BA.ObjectToCharSequence("La password irda deve essere 0 oppure un valore di 5 numeri"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
// Returning here skips state 7, so the old password stays both in memory and in the file.
return;

case 7:
this.state = 8;
// The in-memory value and the file are updated together. The next create therefore reloads the
// same value.
_passwordirda = _ret;
_m = new Map();
_m.Initialize();
_m.Put((Object)("password"),(Object)(_ret));
File.WriteMap(File.getDirInternal(),"sicurezzasmartusb.txt",_m);
Common.LogImpl("082182167","PASSWORD IRDA aggiornata",0);
if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Creates the process-wide objects once per process: the serial port, streams, Java bridges, USB
 * manager and device wrapper. It also resets connection state, file name and password to empty or
 * 0.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_usb1 = new UsbSerial();
_astreams1 = new AsyncStreams();
_jo_evausb = new JavaObject();
_istanza_evadts = new JavaObject();
_jo_notifiche = new JavaObject();
_istanza_notifiche = new JavaObject();
_javafile = new JavaObject();
_jo = new JavaObject();
_manager = new UsbManagerWrapper();
_bc = new ByteConverter();
_device = new UsbManagerWrapper.UsbDeviceWrapper();
_statoconnesso = 0;
_nomefile = "";
_passwordirda = 0;
_dt = new miroRio();
return "";
}
/**
 * Shows the downloaded file on screen. Each line is appended to the label after a newline. The
 * label is then moved into a new scroll view that fills the lower part of the activity.
 */
public static void  _readtextreader() throws Exception{
ResumableSub_ReadTextReader rsub = new ResumableSub_ReadTextReader(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ReadTextReader extends BA.ResumableSub {
public ResumableSub_ReadTextReader(act_smartusb parent) {
this.parent = parent;
}
act_smartusb parent;
File.TextReaderWrapper _textreader1 = null;
String _line = "";
ScrollViewWrapper _scrollview1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Leggo il file"));
Common.Sleep(mostCurrent.activityBA,this,1000);
this.state = 5;
return;
case 5:
this.state = 1;
_textreader1 = new File.TextReaderWrapper();
_textreader1.Initialize((java.io.InputStream)(File.OpenInput(File.getDirInternal(),_nomefile).getObject()));
_line = "";
_line = _textreader1.ReadLine();
if (true) break;

case 1:
this.state = 4;
// A null ReadLine means end of file. The loop runs between states 1 and 3 until then.
if (_line!= null) {
this.state = 3;
}
if (true) break;

case 3:
this.state = 1;
// Each line adds "\n" + line to the existing label text. The text therefore grows from whatever
// the label held before, for example its layout text.
parent.mostCurrent._lbl_text.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbl_text.getText()+"\n"+_line));
_line = _textreader1.ReadLine();
if (true) break;

case 4:
this.state = -1;
_textreader1.Close();
_scrollview1 = new ScrollViewWrapper();
// The scroll panel's inner height is fixed at 900 dip, whatever the file's length.
_scrollview1.Initialize(mostCurrent.activityBA,Common.DipToCurrent((int) (900)));
// Placed at x 0 and 30% down the screen, full width, with a height equal to the full screen
// height.
parent.mostCurrent._activity.AddView((android.view.View)(_scrollview1.getObject()),(int) (0),Common.PerYToCurrent((float) (30),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
parent.mostCurrent._lbl_text.RemoveView();
// The label must leave its old parent before it can join the scroll panel. It then covers 80% of
// the width.
_scrollview1.getPanel().AddView((android.view.View)(parent.mostCurrent._lbl_text.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
Common.ProgressDialogHide();
if (true) break;

            }
        }
    }
}
/**
 * Starts the download sub and returns a wrapper around it straight away. Callers wait for its
 * complete event to get the library's integer result.
 */
public static Common.ResumableSubWrapper  _ritirodati(String _tipo) throws Exception{
ResumableSub_ritirodati rsub = new ResumableSub_ritirodati(null,_tipo);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Sets up the audit library and callback, names a new output file, claims the USB device, picks
 * the baud range from the radio buttons, waits 1 s, then runs a DDCMP or DEX transfer. Every path
 * ends by returning an integer through ReturnFromResumableSub.
 */
public static class ResumableSub_ritirodati extends BA.ResumableSub {
public ResumableSub_ritirodati(act_smartusb parent,String _tipo) {
this.parent = parent;
this._tipo = _tipo;
}
act_smartusb parent;
String _tipo;
Object _iinterface = null;
int _startbr = 0;
int _maxbr = 0;
boolean _longtimeout = false;
boolean _senddlete = false;
boolean _singlerow = false;
int _retclaim = 0;
int _ret = 0;
String _str = "";
JavaObject _stringbuff = null;
int _ritorno_versione = 0;
JavaObject _ctx = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reaching the end without a value returns null to the waiting caller.
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent._istanza_notifiche = parent._jo_notifiche.InitializeStatic("com.fenvatec.evausblib.EvaUsbLibMsgNotifier");
// Builds a proxy for the library's notifier interface. Its messageInt calls are raised as events
// with the name given here.
_iinterface = parent._istanza_notifiche.CreateEvent(processBA,"com.fenvatec.evausblib.EvaUsbLibMsgNotifier","messageInt",Common.Null);
parent._istanza_evadts = parent._jo_evausb.InitializeNewInstance("com.fenvatec.evausblib.EvaUsbLib",(Object[])(Common.Null));
// A new name for each run, made from the current time in milliseconds. For example, time 123 gives
// "SmartUsb123.vmg". Earlier downloads are never overwritten.
parent._nomefile = "SmartUsb"+BA.NumberToString(DateTime.getNow())+".vmg";
parent._javafile.InitializeNewInstance("java.io.File",new Object[]{(Object)(File.getDirInternal()),(Object)(parent._nomefile)});
_startbr = 2400;
_maxbr = 115200;
_longtimeout = false;
_senddlete = false;
_singlerow = false;
_retclaim = 0;
_ret = 0;
_str = "";
_stringbuff = new JavaObject();
// StringBuffer the library fills with its version text. It is logged only when getLibVersion
// returns 0.
_stringbuff.InitializeNewInstance("java.lang.StringBuffer",new Object[]{(Object)(_str)});
_ritorno_versione = 0;
_ritorno_versione = (int) (BA.ObjectToNumber(parent._istanza_evadts.RunMethod("getLibVersion",new Object[]{(Object)(0),(Object)(_stringbuff.getObject())})));
if (true) break;

case 1:
this.state = 4;
if (_ritorno_versione==0) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
Common.LogImpl("081920030","Versione Libreria: "+Common.SmartStringFormatter("",_stringbuff.getObject()),0);
if (true) break;

case 4:
this.state = 5;
_ctx = new JavaObject();
_ctx.InitializeContext(processBA);
// Claims the device found by _inizializzasmartusb, using the application context. Any non-zero
// result ends the sub.
_retclaim = (int) (BA.ObjectToNumber(parent._istanza_evadts.RunMethod("claimUsb",new Object[]{_ctx.getObject(),(Object)(parent._device.getObject())})));
if (true) break;

case 5:
this.state = 10;
if (_retclaim==0) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
Common.LogImpl("081920040","RITORNO claimUSB: "+Common.SmartStringFormatter("",_retclaim)+" **CORRETTO**",0);
if (true) break;

case 9:
this.state = 10;
Common.LogImpl("081920042","RITORNO claimUSB: "+Common.SmartStringFormatter("",_retclaim)+" ERRATO",parent._xui.Color_Red);
Common.ProgressDialogHide();
Common.MsgboxAsync(BA.ObjectToCharSequence("DISPOSITIVO NON RICONOSCIUTO"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
// 999 matches none of the callers' codes, so they only hide the dialog. The user sees the message
// shown here.
Common.ReturnFromResumableSub(this,999);
return;

case 10:
this.state = 11;
Common.LogImpl("081920050","RITIRO I DATI",Colors.Red);
if (true) break;

case 11:
// baud rate range chosen by the radio buttons
this.state = 18;
if (parent.mostCurrent._radio_vel_auto._getchecked()) { 
this.state = 13;
}else if (parent.mostCurrent._radio_vel_2400._getchecked()) { 
this.state = 15;
}else if (parent.mostCurrent._radio_vel_9600._getchecked()) { 
this.state = 17;
}
if (true) break;

// If no radio button is checked, none of these cases run. The 2400 to 115200 range set in state 0
// then stays in effect.
case 13:
this.state = 18;
_startbr = 2400;
_maxbr = 115200;
if (true) break;

case 15:
this.state = 18;
_startbr = 2400;
_maxbr = 2400;
if (true) break;

case 17:
this.state = 18;
_startbr = 9600;
_maxbr = 9600;
if (true) break;

case 18:
this.state = 19;
// One second pause between the claim and the transfer.
Common.Sleep(mostCurrent.activityBA,this,1000);
this.state = 25;
return;
case 25:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
// Any other type runs no transfer, and _ret stays 0, which the buttons treat as success.
if (_tipo.equals("DDCMP")) {
this.state = 21;
}else if (_tipo.equals("DEX")) {
this.state = 23;
}
if (true) break;

case 21:
this.state = 24;
// The DDCMP call receives the IrDA password, the baud range, the flags, the output file and the
// notifier proxy. Its integer result is the code the buttons switch on.
_ret = (int) (BA.ObjectToNumber(parent._istanza_evadts.RunMethod("EvaDtsDDCMP",new Object[]{(Object)(parent._passwordirda),(Object)(0),(Object)(_startbr),(Object)(_maxbr),(Object)(_longtimeout),(Object)(_senddlete),(Object)(_longtimeout),(Object)(parent._javafile.getObject()),_iinterface})));
if (true) break;

case 23:
this.state = 24;
// DEX needs only the output file and the notifier.
_ret = (int) (BA.ObjectToNumber(parent._istanza_evadts.RunMethod("EvaDtsDEX",new Object[]{(Object)(parent._javafile.getObject()),_iinterface})));
if (true) break;

case 24:
this.state = -1;
// Returning the code raises complete for the waiting button sub.
Common.ReturnFromResumableSub(this,_ret);
return;

            }
        }
    }
}
/**
 * Colours the status bar through the window's Java API. It does nothing below SDK 21, where
 * setStatusBarColor is not available.
 */
public static String  _setstatusbarcolor(int _color) throws Exception{
Phone _ph = null;
JavaObject _stat_bar = null;
JavaObject _wind = null;
_ph = new Phone();
if (Phone.getSdkVersion()>=21) { 
_stat_bar = new JavaObject();
_stat_bar.InitializeContext(processBA);
_wind = new JavaObject();
_wind = _stat_bar.RunMethodJO("getWindow",(Object[]) Common.Null);
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
_wind.RunMethod("addFlags",new Object[]{(Object)(Integer.MIN_VALUE)});
// FLAG_TRANSLUCENT_STATUS
_wind.RunMethod("clearFlags",new Object[]{(Object)(67108864)});
_wind.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
 };
return "";
}
/**
 * Empty handlers for the radio buttons' checked events. The speed choice is read directly in
 * _ritirodati.
 */
public static String  _radio_vel_2400_checked() throws Exception{
return "";
}
public static String  _radio_vel_auto_checked() throws Exception{
return "";
}
/**
 * Empty subs named after the complete and msgbox_result events that the resumable subs wait on.
 * Those waits receive their values through resume, not through these bodies.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}

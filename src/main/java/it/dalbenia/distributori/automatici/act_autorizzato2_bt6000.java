/*
 * Runs one Android screen that finds a Bluetooth audit device by name, keeps its name and a
 * numeric password in the internal map file "datibt6000", and hands the transfer to an external
 * plugin app. Lifecycle callbacks feed the shared processBA, which raises the lowercase event subs
 * further down: activity_create, activity_resume, the admin_ discovery events and the menu and
 * button clicks. Long flows such as permission requests, dialogs and downloads are state machines
 * whose resume() returns at each WaitFor and continues at the stored state when the awaited event
 * arrives. Results of launched activities come back through the "ion" proxy that
 * _startactivityforresult creates, and land in ion_event or a waiting ResumableSub_SaveFile. The
 * screen's view objects live on mostCurrent, while the device name, password and status string are
 * static and shared by all instances.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;

import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class act_autorizzato2_bt6000 extends AppCompatActivity implements B4AActivity{
	/**
	 * The live instance that every static event sub reaches through mostCurrent. onCreate and
	 * onResume set it, and onPause clears it unless dontPause is set, so static code running
	 * between a pause and the next resume can find it null.
	 */
	public static act_autorizzato2_bt6000 mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a real width, so the create and resume events
	 * are raised exactly once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, and passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing, so the next onCreate can finish it
     * instead of keeping two copies alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
		// Set before any hook runs, because WaitForLayout and the event subs reach the activity
		// only through mostCurrent.
		mostCurrent = this;
		
        // processBA is static, so it is built and the subs are indexed only once per process, and
        // the display density is stored at that time; a re-created activity reuses it.
        if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato2_bt6000");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// Finishes a different instance left from an earlier create, so only one live instance
			// remains.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_autorizzato2_bt6000).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Clears the old activity BA link until afterFirstLayout installs a new one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
       WaitForLayout wl = new WaitForLayout();
        // The layout wait is only posted here when startFromActivity returns true; it gets the
        // same runnable so it can run it at another time.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then fixes the current size
	 * into the layout params and runs afterFirstLayout once. It stops quietly if the instance is
	 * gone or the step already ran.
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
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending, and only
        // the current one may build the BA and raise events.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato2_bt6000");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering, so views loaded into the new layout get ids from 1 again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_autorizzato2_bt6000", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals come first, then _globals creates the fresh view
        // wrappers, and only then can activity_create load a layout into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_autorizzato2_bt6000) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this instance or started another one, and then resume
		// is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_autorizzato2_bt6000) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so the options menu is rebuilt from any items that
				// activity_create added.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when the activity_actionbarhomeclick sub
            // exists; reflection errors are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over menu building completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The reflected setShowAsAction call is made only for items flagged addToBar;
                    // other items stay in the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lowercased event name plus "_click". For example, the
			// "securitycode" item added in activity_create reaches _securitycode_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This single item id is routed to activity_actionbarhomeclick and consumed; every other item
    // goes to the default handling.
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
    // Always returns true, so the menu is always shown, whatever the hook does.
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
       // The event is raised only when the matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
		return act_autorizzato2_bt6000.class;
	}
	/**
	 * Cached results of subExists: null means not looked up yet, so each sub name is looked up
	 * once per instance.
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
            // From SDK 18, Back is always consumed here and handled on a later handler turn; the
            // activity is finished there only when activity_keypress returns false.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
            		android.os.Build.VERSION.SDK_INT >= 18) {
            	HandleKeyDelayed hke = new HandleKeyDelayed();
            	hke.kc = keyCode;
            	BA.handler.post(hke);
            	return true;
            }
            else {
    			// Other keys are handled at once, and fall through to the default handling only
    			// when the sub returns false.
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
		 * A null or true result from activity_keypress consumes the key. A false result finishes
		 * the activity for Back and lets any other key fall through.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
			// A null or true result consumes the key-up; only false gives it to the default
			// handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls see it instead of the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when a pause comes before the first layout finished; no event
        // was raised yet, so none is raised now.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open modal message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (act_autorizzato2_bt6000) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (act_autorizzato2_bt6000) Pause event (activity is not paused). **");
        }
        // The userclosed argument is isFinishing(): true when the screen is closing, false when it
        // is only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is recorded, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// After destruction there is no earlier instance left to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised directly, so it runs after the resume
        // callback returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that same instance is still
     * current when the message runs, so a stale resume is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            act_autorizzato2_bt6000 current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_autorizzato2_bt6000) Resume **");
            if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The BA runtime passes the result on to the IOnActivityResult proxy registered by
		// _startactivityforresult, which in turn raises ion_event.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as its own activity_permissionresult event with a granted
        // flag, true when its grant result is 0. The WaitFor calls in the resume flows each take
        // one of these events.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // Reflection on "<package>.main"; any failure is rethrown unchecked, which stops the
            // create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the chosen device. It is kept in "datibt6000" under "nomedevice", loaded on every resume
 * and passed to the plugin.
 */
public static String _nomedevice = "";
/**
 * Numeric password sent to the plugin, kept under "password" in the same map; it is 0 when none
 * has been saved.
 */
public static int _password = 0;
public static String _versionepackage = "";
public anywheresoftware.b4a.objects.ButtonWrapper _cercabt6000 = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
public Object _ion = null;
/**
 * Names only, without duplicates, filled by admin_devicefound during a scan.
 */
public anywheresoftware.b4a.objects.collections.List _founddevices = null;
public mirorio.miroRio _dt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_bt6000 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_prelievodati = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_indietro = null;
public b4xdialog _dialog = null;
public b4xinputtemplate _input = null;
public b4a.example.dateutils _dateutils = null;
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
public act_smartusb _act_smartusb = null;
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
public xuiviewsutils _xuiviewsutils = null;
public anywheresoftware.b4a.objects.collections.Map _m = null;
public anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
/**
 * Cleared in activity_create and _globals.
 */
public static String _stato = "";
public anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Starts the create flow: the state machine runs until its first WaitFor, and processBA later
 * resumes it at the stored state.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
boolean _firsttime;
String _vedipackage = "";
ACActionBar _bar = null;
String _permission = "";
boolean _result = false;
Object[] _permissions;
int _permissionindex;
int _permissioncount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // State -1 ends the flow; each case sets the next state before doing its work, so a
            // return inside a case resumes at that next state.
            case -1:
return;

case 0:
this.state = 1;
// Loads the layout that fills the view fields, and adds the "securitycode" and "ddcmpdownload"
// menu items that open the password dialog and the plugin download.
mostCurrent._activity.LoadLayout("lay_autorizzato2_bt6000",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Password"),"securitycode");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Download Plugin PayDDCMP"),"ddcmpdownload");
_stato = "";
mostCurrent._pm = new PackageManagerWrapper();
_vedipackage = "it.dalbenia.distributori.automatici";
// The leading space is part of the stored string; the action bar title adds the version name
// without it.
_versionepackage = " "+mostCurrent._pm.GetVersionName(_vedipackage);
_bar = new ACActionBar();
_bar.Initialize(mostCurrent.activityBA);
_bar.setTitle(BA.ObjectToCharSequence("Vending App Rel."+mostCurrent._pm.GetVersionName(_vedipackage)));
_bar.setSubtitle(BA.ObjectToCharSequence("By Example Software"));
break;

case 1:
// request each location permission in turn
this.state = 8;
_permissions = new Object[]{"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};
_permissionindex = 0;
// Loop over the two permissions with states 15, 3, 17, 4 and 16. For example, index 0 asks for
// coarse location, waits, and stores the answer in state 17; state 16 moves to index 1. At index 2
// state 15 leaves for state 8.
_permissioncount = _permissions.length;
this.state = 15;
break;

case 3:
this.state = 4;
// Shows the system prompt only if the permission is not granted yet; either way one
// activity_permissionresult event comes back and resumes this flow in state 17.
mostCurrent._rp.CheckAndRequest(processBA,_permission);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 17;
return;

case 4:
this.state = 7;
// A denied permission shows a blocking message naming that permission.
if (!_result) {
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.Msgbox(BA.ObjectToCharSequence("NON HAI I PERMESSI "+_permission),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
return;

case 7:
this.state = 16;
break;

case 8:
this.state = 11;
// The Bluetooth admin and the helper object are initialized only on the process's first create;
// _scan initializes the admin on its own when it is not yet initialized.
if (_firsttime) {
this.state = 10;
}
break;

case 10:
this.state = 11;
mostCurrent._admin.Initialize(processBA,"admin");
mostCurrent._dt.Initialize(processBA);
break;

case 11:
this.state = 14;
// Before finishing, checks whether the plugin is present and shows a message when the check
// returns 0.
if (_controlloesistenzaapk()==0) {
this.state = 13;
}
break;

case 13:
this.state = 14;
Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return;

case 14:
this.state = -1;
break;

case 15:
this.state = 8;
if (_permissionindex < _permissioncount) {
this.state = 3;
_permission = BA.ObjectToString(_permissions[_permissionindex]);
}
break;

case 16:
this.state = 15;
_permissionindex++;
break;

case 17:
this.state = 4;
// The event arguments come in the order raised by onRequestPermissionsResult: the permission name,
// then the granted flag.
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

default:
break;
            }
        }
    }
}
/**
 * Nothing is saved on pause; the device name and password are already written to the map file
 * whenever they change.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
int _risp = 0;
String _permission = "";
boolean _result = false;
Object[] _permissions;
int _permissionindex;
int _permissioncount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// When the starter's simulation flag is set, the user is warned and asked to confirm; choosing
// "No" closes the screen.
if (starter._verifica_simulazione) {
this.state = 3;
break;
}
this.state = 9;
break;

case 3:
this.state = 4;
mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(Colors.ARGB(255,0,0,0));
// The buttons are "Si" and "No"; the answer comes back through msgbox_result and is stored in
// _risp in state 32.
Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 32;
return;

case 4:
this.state = 7;
if (_risp==DialogResponse.NEGATIVE) {
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._activity.Finish();
return;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
_setstatusbarcolor(Colors.ARGB(255,0,0,0));
break;

case 10:
this.state = 21;
// Bluetooth scan and connect permissions are requested only on SDK 31 and newer; older systems
// skip from state 10 straight to reading the map in state 21.
if (Phone.getSdkVersion()>=31) {
this.state = 12;
}
break;

case 12:
this.state = 13;
break;

case 13:
// request each Bluetooth permission in turn
this.state = 20;
// Same loop shape as the location loop in activity_create: states 33, 15, 35, 16 and 34, leaving
// through state 20.
_permissions = new Object[]{"android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT"};
_permissionindex = 0;
_permissioncount = _permissions.length;
this.state = 33;
break;

case 15:
this.state = 16;
mostCurrent._rp.CheckAndRequest(processBA,_permission);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 35;
return;

case 16:
this.state = 19;
// A denied Bluetooth permission only shows a short toast.
if (!_result) {
this.state = 18;
}
break;

case 18:
this.state = 19;
Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),false);
return;

case 19:
this.state = 34;
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 22;
// Starts from an empty map, so the saved values are read only when the file exists; otherwise the
// statics keep what _globals set.
mostCurrent._m = new Map();
break;

case 22:
this.state = 31;
if (File.Exists(File.getDirInternal(),"datibt6000")) {
this.state = 24;
}
break;

case 24:
this.state = 25;
mostCurrent._m = File.ReadMap(File.getDirInternal(),"datibt6000");
// The device label and the static name come from the same "nomedevice" value.
mostCurrent._lbl_bt6000.setText(BA.ObjectToCharSequence(mostCurrent._m.Get("nomedevice")));
_nomedevice = BA.ObjectToString(mostCurrent._m.Get("nomedevice"));
break;

case 25:
this.state = 30;
// A missing "password" key gives 0; otherwise the stored text is read as a number, so "1234" gives
// 1234.
if (mostCurrent._m.Get("password")==null) {
this.state = 27;
break;
}
this.state = 29;
break;

case 27:
this.state = 30;
_password = 0;
break;

case 29:
this.state = 30;
_password = (int) BA.ObjectToNumber(mostCurrent._m.Get("password"));
break;

case 30:
this.state = 31;
break;

case 31:
this.state = -1;
Common.LogImpl("065732646","sono qui",0);
Common.LogImpl("065732647",_nomedevice,0);
Common.LogImpl("065732648",BA.NumberToString(_password),0);
break;

case 32:
this.state = 4;
_risp = (Integer) result[0];
break;

case 33:
this.state = 20;
if (_permissionindex < _permissioncount) {
this.state = 15;
_permission = BA.ObjectToString(_permissions[_permissionindex]);
}
break;

case 34:
this.state = 33;
_permissionindex++;
break;

case 35:
this.state = 16;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

default:
break;
            }
        }
    }
}
public static String  _admin_devicefound(String _name,String _macaddress) throws Exception{
// Looks names up in the list, so two devices with the same name appear once; the MAC address is
// not kept.
if (mostCurrent._founddevices.IndexOf(_name)==-1) {
mostCurrent._founddevices.Add(_name);
}
return "";
}
/**
 * Runs when the scan started by _scan ends: hides the progress dialog from _scan and shows the
 * names for the user to choose from.
 */
public static String  _admin_discoveryfinished() throws Exception{
int _choice = 0;
Common.ProgressDialogHide();
if (!mostCurrent._founddevices.IsInitialized()) {
mostCurrent._founddevices.Initialize();
}
// An empty result shows a toast, but the empty choice list is still shown.
if (mostCurrent._founddevices.getSize()==0) {
mostCurrent._dt.setInformationMessageToast("Nessuna BT6000 trovata. Verificata che sia accesa e riprovare");
}
_choice = Common.InputList(mostCurrent._founddevices,BA.ObjectToCharSequence("DISPOSITIVI BLUETOOTH TROVATI"),-1,mostCurrent.activityBA);
// InputList gives -1 when the user cancels, and then nothing is saved.
if (_choice>=0) {
_nomedevice = BA.ObjectToString(mostCurrent._founddevices.Get(_choice));
mostCurrent._m = new Map();
mostCurrent._m.Initialize();
// Reads the existing map before setting the name, so a saved password is kept when the file is
// rewritten.
if (File.Exists(File.getDirInternal(),"datibt6000")) {
mostCurrent._m = File.ReadMap(File.getDirInternal(),"datibt6000");
}
mostCurrent._m.Put("nomedevice",_nomedevice);
File.WriteMap(File.getDirInternal(),"datibt6000",mostCurrent._m);
mostCurrent._lbl_bt6000.setText(BA.ObjectToCharSequence(_nomedevice));
}
return "";
}
public static String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
Common.LogImpl("066060289","cambio stato",0);
Common.LogImpl("066060290",BA.NumberToString(_newstate),0);
Common.LogImpl("066060291",BA.NumberToString(_oldstate),0);
return "";
}
public static String  _btn_indietro_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_prelievodati_click() throws Exception{
// Uses the name saved by the last device choice or loaded on resume; it may be empty if no device
// was ever chosen.
_chiamapaytec(_nomedevice);
return "";
}
public static Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _p = null;
_p = new anywheresoftware.b4j.object.JavaObject();
// getObject() prints as "class <name>"; drop the "class " prefix
_p.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
 return _p.GetField("processBA");
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Asks the PackageManager through reflection whether this app may request package installs.
 */
public static boolean  _canrequestpackageinstalls() throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _packagemanager = null;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_packagemanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getPackageManager",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
return BA.ObjectToBoolean(_packagemanager.RunMethod("canRequestPackageInstalls",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
public static String  _cercabt6000_click() throws Exception{
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
_scan();
return "";
}
/**
 * Returns a wrapper that a caller can wait on; the boolean result is given by the
 * ReturnFromResumableSub calls below.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
int _result = 0;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// The first failing check wins, in this order: writable external storage, permission to request
// installs on SDK 26 and newer, unknown sources allowed; if all pass, the result is true.
if (!File.getExternalWritable()) {
this.state = 3;
}
else if (Phone.getSdkVersion()>=26 && !_canrequestpackageinstalls()) {
this.state = 5;
}
else if (!_checknonmarketappsenabled()) {
this.state = 7;
}
else {
this.state = 9;
}
break;

case 3:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 5:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Installa il Plugin"),BA.ObjectToCharSequence(""),processBA);
// Waits until the user closes the message, then opens the settings page in state 11.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;

case 7:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Abilita l'installazione di applicazioni non del play-store..\nIn Impostazioni - Sicurezza - Origini sconosciute\nOr Settings - Applications - Unknown sources"),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 9:
this.state = 10;
Common.ReturnFromResumableSub(this, true);
return;

case 10:
this.state = -1;
break;

case 11:
// open the "install unknown apps" settings page and check again on return
this.state = 10;
_result = (Integer) result[0];
_in = new IntentWrapper();
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
Common.StartActivity(processBA,_in.getObject());
Common.WaitFor("activity_resume", processBA, this, null);
this.state = 12;
return;

case 12:
this.state = 10;
// The result is the second check of canRequestPackageInstalls, made after the user comes back from
// settings.
Common.ReturnFromResumableSub(this, _canrequestpackageinstalls());
return;

default:
break;
            }
        }
    }
}
/**
 * Reads the system setting "install_non_market_apps" and compares it with "1". From SDK 26 it
 * returns true without reading, because the per-app install permission is checked in
 * _canrequestpackageinstalls.
 */
public static boolean  _checknonmarketappsenabled() throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _resolver = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=26) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_p.getSdkVersion()>=17 && _p.getSdkVersion()<21) { 
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_resolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.provider.Settings.Global");
return _jo.RunMethod("getString",new Object[]{_resolver.getObject(),"install_non_market_apps"}).equals("1");
 }else {
return _p.GetSettings("install_non_market_apps").equals("1");
 }
}
/**
 * Builds an explicit intent for the plugin's main activity, carrying the device name, the baud
 * rate, the static password, the dump and mode flags, and the progress texts. The result is
 * handled by ion_event.
 */
public static String  _chiamapaytec(String _nomedevice) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.MAIN","");
_in.SetComponent("it.solvanor.payddcmp/it.solvanor.payddcmp.MainActivity");
_in.PutExtra("BT6000_DEVICE_NAME",(Object)(_nomedevice));
_in.PutExtra("MAX_BAUD",(Object)("115200"));
_in.PutExtra("PASSWORD",(Object)(_password));
_in.PutExtra("DUMP",(Object)(anywheresoftware.b4a.keywords.Common.True));
_in.PutExtra("MODE",(Object)(0));
_in.PutExtra("TITLE_MSG",(Object)("Prelievo Audit"));
_in.PutExtra("OPEN_BT_MSG",(Object)("Apertura porta comunincazione"));
_in.PutExtra("INIT_LINK_MSG",(Object)("connessione con il sistema"));
_in.PutExtra("READING_DATA_MSG",(Object)("Lettura dati in corso"));
_in.PutExtra("SHOW_PROGRESS_DIALOG",(Object)(anywheresoftware.b4a.keywords.Common.True));
_startactivityforresult(_in);
return "";
}
public static void  _complete(boolean _success) throws Exception{
}
public static int  _controlloesistenzaapk() throws Exception{
return 1;
}
public static void  _ddcmpdownload_click() throws Exception{
ResumableSub_ddcmpdownload_Click rsub = new ResumableSub_ddcmpdownload_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ddcmpdownload_Click extends BA.ResumableSub {
public ResumableSub_ddcmpdownload_Click(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
httpjob _j = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Shows a progress dialog, downloads the plugin package with an httpjob, and waits for jobdone for
// that job.
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere download in corso"));
_j = new httpjob();
_j._initialize(processBA,"",act_autorizzato2_bt6000.getObject());
_j._download("https://downloads.example/payDDCMP.apk");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 5;
return;

case 5:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 4;
// On a failed download it goes straight to state 4, which releases the job and hides the progress
// dialog.
if (_j._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"download");
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Writes the download to "download/" under the internal folder, overwriting any earlier copy
// because append is false, then opens it again as the source for _savefile.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.getDirInternal())+"/download/","payDDCMP.apk",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
// _savefile lets the user pick where to store a copy; its true or false result comes back through
// the complete event in state 6.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(act_autorizzato2_bt6000._savefile(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download/","payDDCMP.apk"),"application/octet-stream","payDDCMP.apk")));
this.state = 6;
return;

case 6:
this.state = 4;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("066846741","File saved successfully? "+BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Installa il plugin scaricato"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
break;

// Runs on both the success and the failure path, so the job is always released and the progress
// dialog always hidden.
case 4:
this.state = -1;
_j._release();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
break;

default:
break;
            }
        }
    }
}
/**
 * Runs on every create before activity_create: it replaces the view and helper objects on
 * mostCurrent and resets the device name, password and status statics.
 */
public static String  _globals() throws Exception{
mostCurrent._cercabt6000 = new anywheresoftware.b4a.objects.ButtonWrapper();
_versionepackage = "";
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
mostCurrent._ion = new Object();
mostCurrent._founddevices = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._dt = new mirorio.miroRio();
mostCurrent._lbl_bt6000 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_prelievodati = new anywheresoftware.b4a.objects.ButtonWrapper();
_nomedevice = "";
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._btn_indietro = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._input = new b4xinputtemplate();
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
_password = 0;
mostCurrent._pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_stato = "";
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
return "";
}
/**
 * Handles the result of the plugin launched by _chiamapaytec. _args[0] is compared with the
 * integer 0 and _args[1] holds the returned intent.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _result = null;
String _path = "";
String _data = "";
String _name = "";
String _err = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instream = null;
_path = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_data = "";
_name = "";
// The audit file name adds DateTime.Now in milliseconds to a fixed prefix; a value of 12345 would
// give "BT600012345.vmg".
_name = "BT6000"+_path+".vmg";
if ((_args[(int) (0)]).equals((Object)(0))) { 
_result = new anywheresoftware.b4a.objects.IntentWrapper();
_result = (anywheresoftware.b4a.objects.IntentWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), (android.content.Intent)(_args[(int) (1)]));
// A result without an intent shows a toast telling the user to get the plugin and accept its
// permissions.
if (_result.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setErrorMessageToast("Per utilizzare lo BT6000 vai sul menu 3 puntini, scarica il plugin ed ACCETTA tutti i PERMESSI");
return anywheresoftware.b4a.keywords.Common.Null;
 };
_err = BA.ObjectToString(_result.GetExtra("ERR_DESCR"));
_data = _result.GetData();
try {
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_name,anywheresoftware.b4a.keywords.Common.False);
_instream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The intent's data is a content address, so it is opened through "ContentDir" and copied into the
// internal folder.
_instream = anywheresoftware.b4a.keywords.Common.File.OpenInput("ContentDir",_data);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_instream.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
// Any failure while copying or in _salvadati is caught here and shown as a toast.
_salvadati(_name);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._dt.setErrorMessageToast("Errore nel salvataggio del file audit. Riprovare");
 };
 }else {
_result = new anywheresoftware.b4a.objects.IntentWrapper();
_result = (anywheresoftware.b4a.objects.IntentWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), (android.content.Intent)(_args[(int) (1)]));
// On any other result code only the plugin's ERR_DESCR text is logged and shown.
_err = BA.ObjectToString(_result.GetExtra("ERR_DESCR"));
anywheresoftware.b4a.keywords.Common.LogImpl("066453539","errore:"+_err,0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_err),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
public static void  _jobdone(httpjob _j) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Adds two marker lines to the audit file, moves it into "VendingFile" and tells the starter
 * service to run leggi_matricola with the file name.
 */
public static String  _salvadati(String _nomefile) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Opened for appending, so the marker lines follow the copied audit data.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nomefile,anywheresoftware.b4a.keywords.Common.True).getObject()));
// The first marker line says whether the send is simulated or valid; the second always carries the
// starter's number.
if (starter._verifica_simulazione) { 
_tw.WriteLine("FS1*INVIO*SIMULATO");
_tw.WriteLine("NS1*SACCO*"+starter._numsacco);
 }else {
_tw.WriteLine("FS1*INVIO*VALIDO");
_tw.WriteLine("NS1*SACCO*"+starter._numsacco);
 };
_tw.Close();
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
// Copy and then delete, so the file remains only in the "VendingFile" subfolder.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nomefile,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_nomefile);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nomefile);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(starter.getObject()),"leggi_matricola",(Object)(_nomefile));
return "";
}
/**
 * Returns a wrapper whose complete event carries true when the copy was written and false
 * otherwise.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _savefile(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _source,String _mimetype,String _title) throws Exception{
ResumableSub_SaveFile rsub = new ResumableSub_SaveFile(null,_source,_mimetype,_title);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SaveFile extends BA.ResumableSub {
public ResumableSub_SaveFile(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent,anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _source,String _mimetype,String _title) {
this.parent = parent;
this._source = _source;
this._mimetype = _mimetype;
this._title = _title;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _source;
String _mimetype;
String _title;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
String _methodname = "";
Object[] _args = null;
anywheresoftware.b4a.objects.IntentWrapper _result = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _ctxt = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
// CREATE_DOCUMENT with the OPENABLE category lets the user choose where to save a file of the
// given type, with the title as the suggested name.
_intent.Initialize("android.intent.action.CREATE_DOCUMENT","");
_intent.AddCategory("android.intent.category.OPENABLE");
_intent.PutExtra("android.intent.extra.TITLE",(Object)(_title));
_intent.SetType(_mimetype);
_startactivityforresult(_intent);
// Waits for the ion_event raised by the proxy made in _startactivityforresult; the event gives the
// method name and the argument array.
anywheresoftware.b4a.keywords.Common.WaitFor("ion_event", processBA, this, (Object)(null));
this.state = 5;
return;

case 5:
this.state = 1;
_methodname = (String) result[0];
_args = (Object[]) result[1];
break;

case 1:
this.state = 4;
// The content is written only when the result code is -1; any other code ends in state 4 and
// returns false.
if (-1d==BA.ObjectToNumber(_args[(int) (0)])) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_result = new anywheresoftware.b4a.objects.IntentWrapper();
_result = (anywheresoftware.b4a.objects.IntentWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), (Intent)(_args[(int) (1)]));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _result.getObject());
_ctxt = new anywheresoftware.b4j.object.JavaObject();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Opens an output stream on the address the user chose, through the content resolver, then copies
// the whole source stream into it.
_out = (anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper(), (OutputStream)(_ctxt.InitializeContext(processBA).RunMethodJO("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("openOutputStream",new Object[]{_jo.RunMethod("getData",(Object[])(anywheresoftware.b4a.keywords.Common.Null))})));
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_source.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
Common.ReturnFromResumableSub(this, true);
return;

case 4:
this.state = -1;
Common.ReturnFromResumableSub(this, false);
return;

default:
break;
            }
        }
    }
}
/**
 * Starts a new Bluetooth scan; found names are collected by admin_devicefound and shown by
 * admin_discoveryfinished.
 */
public static String  _scan() throws Exception{
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
// Re-initializing empties the list, so every scan shows only the devices found in that scan.
mostCurrent._founddevices.Initialize();
if (mostCurrent._admin.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._admin.Initialize(processBA,"admin");};
// If discovery cannot start, a warning toast is shown and the screen is closed; otherwise a
// progress dialog stays up until discovery finishes.
if (mostCurrent._admin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setWarningMessageToast("Errore partenza Bluetooth. Uscire e riprovare");
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Cerco Dispositivi Bluetooth ..."));
 };
return "";
}
public static void  _securitycode_click() throws Exception{
ResumableSub_securitycode_Click rsub = new ResumableSub_securitycode_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_securitycode_Click extends BA.ResumableSub {
public ResumableSub_securitycode_Click(it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._m.Initialize();
// Builds the password dialog: numeric input, "PASSWORD:" title, grey background.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._input._initialize(mostCurrent.activityBA);
mostCurrent._input._configurefornumbers(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._input._lbltitle.setText(BA.ObjectToCharSequence("PASSWORD:"));
mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
break;

case 1:
this.state = 8;
// When the map file exists, it is read so the dialog can show the saved password and the device
// name is kept on save.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datibt6000")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
mostCurrent._m = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datibt6000");
break;

case 4:
this.state = 7;
if (mostCurrent._m.Get((Object)("password"))!= null) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._input._text = BA.ObjectToString(mostCurrent._m.Get((Object)("password")));
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 9;
// _showtemplate returns a wrapper whose complete event carries the pressed button, stored in
// _result in state 13.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._input,"Conferma","","Annulla")));
this.state = 13;
return;

case 13:
this.state = 9;
_result = (Integer) result[0];
break;

case 9:
this.state = 12;
// Only "Conferma" saves; "Annulla" leaves the map and the static unchanged.
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
mostCurrent._m.Put((Object)("password"),(Object)(mostCurrent._input._text));
// The text is parsed as a double and truncated to int, so "1234" gives 1234; the map keeps the
// original text.
_password = (int)(Double.parseDouble(mostCurrent._input._text));
anywheresoftware.b4a.keywords.Common.LogImpl("066715669","password bt6000 "+BA.NumberToString(_password),0);
// Writing the whole map keeps the saved "nomedevice"; if the file did not exist, it is created
// with only the password.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datibt6000",mostCurrent._m);
break;

case 12:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Copies the downloaded package into the starter's shared folder and starts the system installer
 * for it.
 */
public static String  _sendinstallintent() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/download/","payDDCMP.apk",starter._provider._sharedfolder,"payDDCMP.apk");
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// From SDK 24 the package is passed as a provider address with read permission granted to the
// installer; older versions get a plain file address with the package-archive type.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=24) { 
_in.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(starter._provider._getfileuri("payDDCMP.apk")));
_in.setFlags(anywheresoftware.b4a.keywords.Common.Bit.Or(_in.getFlags(),Intent.FLAG_GRANT_READ_URI_PERMISSION));
 }else {
_in.Initialize("android.intent.action.VIEW","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(starter._provider._sharedfolder,"payDDCMP.apk"));
_in.SetType("application/vnd.android.package-archive");
 };
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_in.getObject()));
return "";
}
public static String  _setstatusbarcolor(int _cc) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo1 = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
// Does nothing below SDK 21; otherwise it changes the window flags and then sets the given color
// on the status bar.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=21) { 
_jo1 = new anywheresoftware.b4j.object.JavaObject();
_jo1.InitializeContext(processBA);
_jo = _jo1.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_jo.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_jo.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_jo.RunMethod("setStatusBarColor",new Object[]{(Object)(_cc)});
 };
return "";
}
public static String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _in) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
// _getba gives the static processBA, so the launch and its result go through the BA runtime.
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba());
// the result is delivered to ion_event
mostCurrent._ion = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null);
// The proxy is passed with the intent, so the result code and data come back as the "ion" event.
_jo.RunMethod("startActivityForResult",new Object[]{mostCurrent._ion,_in.getObject()});
return "";
}
}

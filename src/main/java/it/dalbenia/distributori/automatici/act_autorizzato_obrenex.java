/*
 * Reads audit data from a Bluetooth data key through the BTDataKeyModule class, which it drives by
 * reflection through the starter's JavaObject, and turns each reading into a .vmg file that is
 * queued for sending. The top half passes Android lifecycle, menu, key and permission callbacks to
 * the B4A runtime (processBA and activityBA), which dispatches them by name to the static
 * underscore methods below. Once the first layout is done, activity_create builds the UI;
 * activity_resume starts a 5 s pending-file check and starts a reading on its own only when an
 * operator code operation is pending. The module then answers through _callback_event, which walks
 * a chain: ready status, ID data, battery level, data recording, data packets, audit file. State
 * is shared through static fields, fields of the starter module and mostCurrent, so the static
 * handlers need a live current instance.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One activity class holds both the runtime bridge (instance members, lifecycle overrides) and the
 * screen logic (static underscore methods reached through mostCurrent).
 */
public class act_autorizzato_obrenex extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * handler reaches the view wrappers and the activityBA through it, so they need a current
	 * instance.
	 */
	public static act_autorizzato_obrenex mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout first sees a measured width. After that, queued
	 * polls return at once, so afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process. It is passed to that event as
	 * FirstTime and also decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, built by the first onCreate and reused by later instances. Every
	 * raiseEvent call in this class goes through it into the static subs.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to the layout. It stays null until afterFirstLayout, and onResume
     * uses that null to tell a create that is still waiting for layout.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing. The next onCreate
     * finishes it if it is a different object, so only one instance is left running.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but does not mark the runtime paused and does
     * not clear mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached subExists results for the key subs; null means not looked up yet, so each instance
     * queries the runtime only once per sub.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first creation in the process builds processBA and sets the device scale. Any later
		// creation finishes a surviving previous instance, unless that instance is this same
		// object.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_obrenex");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (act_autorizzato_obrenex).");
				previous.finish();
			}
		}
		// The runtime stays marked paused until afterFirstLayout clears it, which happens after
		// activity_create has run for this instance.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the process runtime's link to the old activityBA; afterFirstLayout installs the
		// new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resetting the flag lets WaitForLayout run again for this instance, even though the
		// static flag may still be true from an earlier instance.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout poll is posted here only when startFromActivity returns true; the same wl
		// object is also handed to that call.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls on the main handler every 5 ms until the root layout has a width, then runs
	 * afterFirstLayout. For example, a first run that sees width 0 reposts itself; a later run
	 * that sees a non-zero width fixes the size and sets the flag, and any poll still queued
	 * returns at once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Writes the measured height and width into the layout params, fixing the root at the
			// size measured at this moment.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// If a newer instance has taken over mostCurrent, this one skips creating its runtime and
		// firing the events.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_obrenex");
		// The process runtime holds the new activityBA only through a weak reference, so it does
		// not keep this instance alive.
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts the view id counter for the views this instance will create.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		// In shell mode the SHELL event (first time only) and the CREATE event hand the runtime
		// objects over before the activity wrapper is reinitialised.
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_autorizzato_obrenex", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Order matters. Process globals come first, then _globals creates fresh wrapper fields,
		// then activity_create loads the layout and uses those wrappers at once (for example
		// _lbl_status.setText).
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (act_autorizzato_obrenex) Create " + (isFirst ? "(first time)" : "") + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on, later instances in the same process receive FirstTime false.
		isFirst = false;
		// Checked again because mostCurrent can move to another instance while activity_create
		// runs; the resume step is then left to that instance.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (act_autorizzato_obrenex) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		// Invalidates the options menu by reflection so that onCreateOptionsMenu runs again and
		// shows the items added during activity_create. Failures are only printed.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on first use; if it is still null, onCreateOptionsMenu returns false
		// and no menu is shown.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			// The action bar home button is enabled only when an activity_actionbarhomeclick sub
			// exists; a failed reflection call is printed and the menu is still built.
			if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
						getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A hook that returns true takes over and replaces the item building below.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem mi : menuItems) {
			MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar go to setShowAsAction by reflection; if that fails
                    // the item is still added, as a normal menu entry.
                    if (mi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul, and the listener appends "_click". The
			// item added as "securitycode" therefore raises securitycode_click, which is handled
			// by _securitycode_click.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home button is handled here; it raises activity_actionbarhomeclick and consumes the
    // selection. All other items go to super.
    if (item.getItemId() == android.R.id.home) {
       processBA.raiseEvent(null, "activity_actionbarhomeclick");
       return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    // The hook's result is ignored and the method always returns true, so the menu is always
	    // shown.
	    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
	    return true;
	    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
@Override
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item. It holds the lower-cased event name and raises eventName_click
	 * on the UI thread, with the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Gives other modules this class, for example as the target of StartActivity.
     */
    public static Class<?> getObject() {
		return act_autorizzato_obrenex.class;
	}
	/**
	 * Returns TRUE when the key was consumed and null when the caller should fall back to super;
	 * it never returns FALSE. The onkeydown hook goes first, then activity_keypress if such a sub
	 * exists.
	 */
	private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, the Back key is consumed at once and the keypress event is
			// posted to run later. Whether to finish is decided in HandleKeyDelayed.run.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously. A false result leads to the null return
				// below, so the system handles the key.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return null;
	}
	/**
	 * Raises activity_keypress either inline (runDirectly) or from the handler (run, using kc).
	 * Its result decides whether the key is consumed.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or True result consumes the key. False on Back finishes the activity: for
			// example, a keypress sub returning False for KEYCODE_BACK causes finish(). False on
			// any other key returns false, so the system handles it.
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
		// A null result from the handler means nobody consumed the key, so super handles it.
		Boolean res = onKeyDownHandler(keyCode, event);
        if (res != null)
            return res;
		else
		    return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up works like key-down but always synchronously: the hook first, then
		// activity_keyup, where a null or True result consumes the key.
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
		// Stores the new intent so that later getIntent calls see it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance that never finished its first layout, or is no longer current, skips all
        // pause handling.
        if (_activity == null || this != mostCurrent)
            return;
        // Dismisses any open dialogs before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_autorizzato_obrenex) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_autorizzato_obrenex) Pause event (activity is not paused). **");
        // mostCurrent is this instance here (checked above), so activity_pause is raised with
        // UserClosed equal to isFinishing().
        if (act_autorizzato_obrenex.mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the runtime stays active and this instance stays current, even
        // though Android paused it.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            act_autorizzato_obrenex.mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Once destroyed, the instance is no longer a candidate for being finished by the next
		// onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current before anything else, so the static handlers reach this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised inline. ResumeMessage drops it if a
        	// different instance has become current by the time it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the resuming activity only weakly and raises activity_resume only if that activity is
     * still mostCurrent, both before and after unpausing the runtime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            act_autorizzato_obrenex mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_autorizzato_obrenex) Resume **");
		    // Checked again because mostCurrent is read again after setActivityPaused and the log
		    // call.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The runtime handles the result first. The hook then gets only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raising "globals" runs _globals, which creates fresh per-instance wrappers and resets
		// the counters.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with (permission, granted).
        // Granted means the matching grantResults entry equals 0,
        // PackageManager.PERMISSION_GRANTED.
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
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure is
     * rethrown as a RuntimeException, which stops afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _nomefile = "";
/**
 * Created once per process in _process_globals. It is used only as the Reflection target whose
 * blueAdapter field supplies the Bluetooth adapter.
 */
public static anywheresoftware.b4a.objects.Serial  _serial1 = null;
public static int  _totale = 0;
/**
 * Re-initialised on every resume with a 5000 ms interval; each tick recounts the pending files.
 */
public static anywheresoftware.b4a.objects.Timer  _tempo_check_invio = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_intro = null;
public static String  _versionepackage = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbl_codazienda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_qrcode = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview2 = null;
public de.torviro.ViewTaggerWrapper _vt = null;
/**
 * True from _globals until the first connect attempt, so only the first disconnected status of an
 * instance triggers a connect.
 */
public static boolean _isjustinitied = false;
public anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
/**
 * Last message counter stored by the data packet handler; it moves only on a counter of 0 or a
 * jump of more than 9.
 */
public static int  _mmessagecounter = 0;
/**
 * Proxy for the module's callback interface, built in _da_scancoges; the module's calls arrive as
 * _callback_event.
 */
public Object _callback = null;
/**
 * Wraps this activity's context for the module's init call.
 */
public anywheresoftware.b4j.object.JavaObject _ctxt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_chiudi = null;
public mirorio.miroRio _dt = null;
/**
 * Old and new operator codes read from the security2 ini file; they are copied to the starter as
 * oldkey and newkey.
 */
public static String  _securitynew = "";
public static String  _securityold = "";
/**
 * IRDA password from the ini key "cogesnew". When it is empty, recording starts without a
 * password.
 */
public static String  _security_irda = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btn_file_sospeso = null;
/**
 * Number of .vmg files in the internal VendingFile folder, recounted by _check_file_da_inviare.
 */
public static int  _conta_file = 0;
/**
 * Set to 1 by the first data packet and back to 0 by activity_create, _globals and the audit
 * handler. While it is 1, pausing shows a "DATI IN RICEZIONE" dialog.
 */
public static int  _flgdatiinricezione = 0;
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
/**
 * Loads the layout into the wrapper fields and styles the status label, badge and action bar. It
 * also reads the stored IRDA password and registers the two menu items; it does not contact the
 * data key.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _map2 = null;
anywheresoftware.b4a.phone.PackageManagerWrapper _p = null;
de.amberhome.objects.appcompat.ACActionBar _ab = null;
mostCurrent._activity.LoadLayout("lay_autorizzato_obrenex",mostCurrent.activityBA);
_flgdatiinricezione = (int) (0);
// The certificate image is shown only when the starter flag equals the string "1"
// (NumberToString(1)).
if ((mostCurrent._starter._flgcertificatodispo).equals(BA.NumberToString(1))) { 
mostCurrent._imageview2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"certificato.png").getObject()));
 };
// Adds the "BTDataKey" tag badge, red on white with size 35, to the activity's root view.
mostCurrent._vt.Initialize(processBA,"","it.dalbenia.distributori.automatici");
mostCurrent._vt.AddToView("BTDataKey",anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.White,mostCurrent._activity.getObject(),35,true);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
_tf = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_tf = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("digital.ttf"));
mostCurrent._lbl_status.setTypeface((android.graphics.Typeface)(_tf.getObject()));
// Screens under 5 inches get text size 22 and larger ones 30; for example, a 4.7 inch phone gets
// 22.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<5) { 
mostCurrent._lbl_status.setTextSize((float) (22));
 }else {
mostCurrent._lbl_status.setTextSize((float) (30));
 };
mostCurrent._imageview1.setGravity(136);
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
// A missing ini file leaves the password empty, which later picks startDataRecording with a null
// argument.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini")) { 
_map2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini");
_security_irda = BA.ObjectToString(_map2.Get((Object)("cogesnew")));
 }else {
_security_irda = "";
 };
_p = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_versionepackage = " "+_p.GetVersionName("it.dalbenia.distributori.automatici");
_ab = new de.amberhome.objects.appcompat.ACActionBar();
_ab.Initialize(mostCurrent.activityBA);
_ab.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_p.GetVersionName("it.dalbenia.distributori.automatici")));
_ab.setSubtitle(BA.ObjectToCharSequence("By Example Vending"));
// The event names become securitycode_click and securitycode_irda_click through the menu listener,
// and are handled by the two methods of those names below.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Codice Gestore"),"securitycode");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Password IRDA"),"securitycode_irda");
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BTDataKey Attivata tocca il tasto\nRitiro Dati"));
return "";
}
/**
 * Creates the process-wide serial object and timer. Neither is initialised here: the timer is set
 * up in activity_resume and the serial object in the disconnected sub.
 */
public static String  _process_globals() throws Exception{
_serial1 = new anywheresoftware.b4a.objects.Serial();
_tempo_check_invio = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Runs for every new instance before activity_create. It creates fresh view, reflection and toast
 * objects, clears the security strings and counters, and arms _isjustinitied for the first
 * connect.
 */
public static String  _globals() throws Exception{
_totale = 0;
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
_isjustinitied = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_mmessagecounter = (int) (0);
mostCurrent._callback = new Object();
mostCurrent._ctxt = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._btn_chiudi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._dt = new mirorio.miroRio();
_securitynew = "";
_securityold = "";
_security_irda = "";
mostCurrent._btn_file_sospeso = new anywheresoftware.b4a.objects.ButtonWrapper();
_conta_file = (int) (0);
_flgdatiinricezione = (int) (0);
return "";
}
/**
 * Receives every call the module makes on the callback interface, as a method name and argument
 * array. The position of the name in the list below selects the case; a name not in the list does
 * nothing.
 */
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
int _errorcode = 0;
switch (BA.switchObjectToInt(_methodname,"onBTDataKeyBatteryLevelReceived","onBTDataKeyOpCodeConfigurationSuccess","onBTDataKeyIDdataReceived","onBTDataKeyPendingStatusReceived","onBTDataKeyDataPacketReceived","onBTDataKeyAuditReceived","onBTDataKeyDeleteSuccess","onBTDataKeyStatusChange","onBTDataKeyError","onBTDataKeyModuleError")) {
case 0: {
_onbtdatakeybatterylevelreceived(_args);
 break; }
case 1: {
// Case 1, operator code configured. It records the new code in the starter status, clears the
// pending operation, opens the operator code popup and disconnects.
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("BTDataKey Configurata con \nSUCCESSO"));
mostCurrent._starter._status = "BTDataKey Configurata con SUCCESSO\nCodice Operatore Modificato\nNuovo Codice Gestore: "+mostCurrent._starter._newkey;
mostCurrent._starter._tipooperazione = (int) (0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_codicegestore_obrenex.getObject()));
_operazionidiabort();
 break; }
case 2: {
// Case 2, ID data: stores the key details, then asks for the battery level, which continues the
// chain.
_onbtdatareceived(_args);
 break; }
case 3: {
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("BTDataKey File Pending \nRicevuti"));
 break; }
case 4: {
_onbtdatakeydatapacketreceived(_args);
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.LogImpl("061603868","onBTDataKeyAuditReceived",0);
_onbtdatakeyauditreceived(_args);
 break; }
case 6: {
anywheresoftware.b4a.keywords.Common.LogImpl("061603872","onBTDataKeyDeleteSuccess",0);
 break; }
case 7: {
// Case 7, status change: it is handled first and logged afterwards, so the log comes after any
// connect or ID request.
_onbtdatakeystatuschange(_args);
anywheresoftware.b4a.keywords.Common.LogImpl("061603876","onBTDataKeyStatusChange: "+BA.ObjectToString(_args[(int) (0)]),0);
 break; }
case 8: {
// Case 8, key error. The code is mapped to help texts (the mapping also aborts), the status is set
// to ERRORE and the labels are reset, then abort runs again before a popup is chosen.
_errorcode = (int) (BA.ObjectToNumber(_args[(int) (0)]));
anywheresoftware.b4a.keywords.Common.LogImpl("061603880","onBTDataKeyError: "+BA.ObjectToString(_args[(int) (0)]),0);
mostCurrent._starter._codiceerrore = _errorehandlingbtdk((int) (BA.ObjectToNumber(_args[(int) (0)])));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("1. Riattivare BTDataKey\n\t\t\t2. Premere sul tasto Ritiro Dati"));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
_operazionidiabort();
// operator code errors (4-7) open the operator code popup, the others the generic one
if (_errorcode!=4 && _errorcode!=5 && _errorcode!=6 && _errorcode!=7) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_obrenex.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_codicegestore_obrenex.getObject()));
 };
 break; }
case 9: {
// Case 9, module error: it goes through _errorehandlingmodule, which does not call
// _operazionidiabort, and it always opens the generic popup.
anywheresoftware.b4a.keywords.Common.LogImpl("061603898","onBTDataKeyModuleError",0);
mostCurrent._starter._codiceerrore = _errorehandlingmodule((int) (BA.ObjectToNumber(_args[(int) (0)])));
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("1. Riattivare BTDataKey\n\t\t\t2. Premere sul tasto Ritiro Dati"));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_obrenex.getObject()));
 break; }
}
;
return "";
}
/**
 * Finishes this screen first, then opens the screen that saves the company code.
 */
public static String  _codicecliente_click() throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_salvacodiceazienda.getObject()));
return "";
}
/**
 * Builds a new Reflection object on each call and returns the current activity through it.
 */
public static Object  _getactivity() throws Exception{
mostCurrent._r = new anywheresoftware.b4a.agraham.reflection.Reflection();
return mostCurrent._r.GetActivity(processBA);
}
/**
 * Opens the screen for setting the operator code; the code is applied later through the security2
 * ini file read in activity_resume.
 */
public static String  _securitycode_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_parametri_codice_gestore_obrenex.getObject()));
return "";
}
/**
 * Edits the IRDA password kept under "cogesnew" in an internal ini file. Save writes a one-key
 * map, Cancella deletes the file, and Annulla changes nothing.
 */
public static String  _securitycode_irda_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _result = null;
anywheresoftware.b4a.objects.collections.Map _map2 = null;
anywheresoftware.b4a.objects.collections.Map _map3 = null;
int _resx = 0;
_result = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_result.setInputType(2);
_map3 = new anywheresoftware.b4a.objects.collections.Map();
_map3.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini")) { 
_map3 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini");
// The stored value is pre-filled only when it reads as a number greater than 0; ObjectToNumber
// throws on a non-numeric stored value.
if ((int)(BA.ObjectToNumber(_map3.Get((Object)("cogesnew"))))>0) { 
_result.setInput(BA.ObjectToString(_map3.Get((Object)("cogesnew"))));
 };
 };
_result.setHint("Digita la Password IRDA");
_result.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (52),(int) (152),(int) (219)));
// Show blocks until a button is pressed. "Salva" gives POSITIVE, "Annulla" is the cancel button
// and "Cancella" gives NEGATIVE.
_resx = _result.Show("Imposta la Password IRDA","Password IRDA","Salva","Annulla","Cancella",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_resx==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Saving an empty input only shows a message and returns, leaving the file and the current
// password unchanged.
if ((_result.getInput()).equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Non è stato inserito alcun dato, oppure premere selezionare Annulla per annullare l'operazione"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
if (true) return "";
 }else {
// A new map is written, so the file ends up holding just the cogesnew key; the static value is
// updated too, so the next reading uses it without a restart.
_map2 = new anywheresoftware.b4a.objects.collections.Map();
_map2.Initialize();
_map2.Put((Object)("cogesnew"),(Object)(_result.getInput()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini",_map2);
_security_irda = _result.getInput();
mostCurrent._dt.setInformationMessageToast("Password IRDA Impostato");
 };
 }else if(_resx==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
// Deleting the file and clearing the static value makes the next recording start without a
// password.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurityirda.ini");
mostCurrent._dt.setInformationMessageToast("Password IRDA Cancellata");
_security_irda = "";
 };
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Shows a toast with the pending count only when at least one file is waiting; a count of 0 does
 * nothing.
 */
public static String  _btn_file_sospeso_click() throws Exception{
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))+" Files da inviare");
 };
return "";
}
/**
 * Counts the .vmg files waiting in the internal VendingFile folder and paints the pending-files
 * button to match. It runs on resume and on every timer tick.
 */
public static String  _check_file_da_inviare() throws Exception{
anywheresoftware.b4a.objects.collections.List _lista_files = null;
int _i = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int _acolor = 0;
int _rad = 0;
int _width = 0;
_conta_file = (int) (0);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_lista_files = new anywheresoftware.b4a.objects.collections.List();
// For example, a.vmg, b.vmg and c.txt give a count of 2. The loop runs from 0 to size-1, so an
// empty list gives 0.
_lista_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
final int step4 = 1;
final int limit4 = (int) (_lista_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
if (BA.ObjectToString(_lista_files.Get(_i)).endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);
 };
 }
};
// Any pending file turns the button red with white text; none turns it green with black text. Both
// use 50 dip corners, a 1 dip black border, and a glyph followed by the count.
if (_conta_file>0) { 
_acolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (255),(int) (0),(int) (0));
_rad = (int) (50);
_width = (int) (1);
_cd.Initialize2(_acolor,anywheresoftware.b4a.keywords.Common.DipToCurrent(_rad),anywheresoftware.b4a.keywords.Common.DipToCurrent(_width),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (61686))))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_acolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (255),(int) (32));
_rad = (int) (50);
_width = (int) (1);
_cd.Initialize2(_acolor,anywheresoftware.b4a.keywords.Common.DipToCurrent(_rad),anywheresoftware.b4a.keywords.Common.DipToCurrent(_width),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (61686))))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 };
return "";
}
/**
 * Runs the pause logic as a resumable sub, so its 100 ms sleep does not block the caller.
 */
public static void  _activity_pause(boolean _userclosed) throws Exception{
ResumableSub_Activity_Pause rsub = new ResumableSub_Activity_Pause(null,_userclosed);
rsub.resume(processBA, null);
}
/**
 * State machine for activity_pause. Each case sets the next state before it breaks or returns.
 * Sleep returns out of resume, and a later resume call continues from the stored state; catchState
 * names the state that handles an exception, with 0 meaning none.
 */
public static class  ResumableSub_Activity_Pause extends BA.ResumableSub {
public ResumableSub_Activity_Pause(it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent,boolean _userclosed) {
this.parent = parent;
this._userclosed = _userclosed;
}
it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent;
boolean _userclosed;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("062259201","STO CHIUDENDO",0);
if (true) break;

case 1:
this.state = 4;
// State 3 runs only while a reading is in progress, showing a dialog that cannot be cancelled.
if (parent._flgdatiinricezione==1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("DATI IN RICEZIONE"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 4:
this.state = 13;
// Only a pause the user closed leads to the delayed abort; any other pause goes straight to the
// end state 13.
if (_userclosed) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
this.catchState = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("062259208","OPERAZIONI DI ABORT",0);
// After the 100 ms sleep, resume re-enters at state 14, which calls _operazionidiabort. An
// exception there goes to state 11 and is logged rather than thrown.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (100));
this.state = 14;
return;
case 14:
this.state = 12;
parent._operazionidiabort();
 if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("062259212",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA)),0);
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
 if (true) break;

case 13:
this.state = -1;
if (true) break;
            }
        }
        catch (Exception e0) {
			// With catchState 0 no try block is active, so the exception propagates. Otherwise the
			// machine jumps to the handler state and records the exception for LastException.
			if (this.catchState == 0)
			    throw e0;
			else {
				this.state = this.catchState;
				processBA.setLastException(e0);
			}
        }
    }
}
}
/**
 * Starts the resume logic as a resumable sub, because it may wait for the user's answer to the
 * simulation dialog.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for activity_resume. It may stop at WaitFor("msgbox_result"), and the next resume
 * call brings the dialog result in result[0].
 */
public static class  ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _mapsetting = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The timer is re-initialised on every resume with a 5000 ms interval and raises
// tempo_check_invio_tick. An immediate check follows so the button is right at once.
parent._tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
parent._tempo_check_invio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_check_file_da_inviare();
if (true) break;

case 1:
this.state = 10;
// In simulation mode the user must confirm. Either way the status bar is set to black.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (0),(int) (0)));
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
// Suspends until the async message box answers; execution continues in state 24 with the pressed
// button's code.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 24;
return;
case 24:
this.state = 4;
_result = (Integer) result[0];
 if (true) break;

case 4:
this.state = 7;
// "No" (NEGATIVE) finishes the activity and ends the sub; any other answer continues with the
// module setup.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._activity.Finish();
if (true) return ;
 if (true) break;

case 7:
this.state = 10;
 if (true) break;

case 9:
this.state = 10;
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (0),(int) (0)));
 if (true) break;

case 10:
this.state = 11;
// The starter's JavaObject context and the toast helper are initialised before any module call or
// toast.
parent.mostCurrent._starter._jo.InitializeContext(processBA);
parent.mostCurrent._dt.Initialize(processBA);
if (true) break;

case 11:
this.state = 14;
// Coming back from the result popup clears the flag and finishes the activity. The sub still goes
// on to the operation check after Finish.
if (parent.mostCurrent._starter._provengo_da_popup_obrenex==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent.mostCurrent._starter._provengo_da_popup_obrenex =anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 14:
this.state = 23;
// Only tipooperazione 1 starts a reading automatically; any other value ends the sub, and the user
// starts one with Button1.
if (parent.mostCurrent._starter._tipooperazione ==1) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_mapsetting = new anywheresoftware.b4a.objects.collections.Map();
_mapsetting.Initialize();
if (true) break;

case 17:
this.state = 22;
// When the security2 ini file exists, the old and new codes are loaded and cambia_codice_gestore
// is set, so the battery callback sends the code change instead of recording. When it is missing,
// the operation is reset to 0 and a plain reading starts.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurity2.ini")) { 
this.state = 19;
}else {
this.state = 21;
}if (true) break;

case 19:
this.state = 22;
_mapsetting = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurity2.ini");
parent._securityold = BA.ObjectToString(_mapsetting.Get((Object)("vecchiocodice")));
parent._securitynew = BA.ObjectToString(_mapsetting.Get((Object)("nuovocodice")));
parent.mostCurrent._starter._newkey = parent._securitynew;
parent.mostCurrent._starter._oldkey = parent._securityold;
parent.mostCurrent._starter._cambia_codice_gestore =anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 21:
this.state = 22;
parent.mostCurrent._starter._tipooperazione =(int) (0);
parent._securitynew = "";
parent._securityold = "";
if (true) break;

case 22:
this.state = 23;
// Clears the serial number before a new reading begins.
parent.mostCurrent._starter._matricola = "";
_da_scancoges();
if (true) break;

case 23:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Colours the status bar through the window, on API 21 and later only; on earlier versions nothing
 * changes.
 */
public static String  _setstatusbarcolor(int _acolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _wind = null;
new Phone();
if (Phone.getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_wind = new anywheresoftware.b4j.object.JavaObject();
_wind = _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_wind.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_wind.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_wind.RunMethod("setStatusBarColor",new Object[]{(Object)(_acolor)});
 };
return "";
}
/**
 * Starts the activity named by the string "prelievo_coord" rather than through a module reference.
 */
public static String  _prelevacoord_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("prelievo_coord"));
return "";
}
public static String  _btn_qrcode_click() throws Exception{
return "";
}
/**
 * Each 5 s tick recounts pending files, so the button follows files that are added or removed
 * elsewhere.
 */
public static String  _tempo_check_invio_tick() throws Exception{
_check_file_da_inviare();
return "";
}
/**
 * Maps a key error code to its name and stores the matching help texts in the starter. It also
 * clears any pending operator code change and disconnects the module.
 */
public static String  _errorehandlingbtdk(int _errorcodebtdk) throws Exception{
String _returnstring = "";
_returnstring = "";
// Codes 0 to 9 are listed in order, so the case index equals the code. Any other value goes to
// default; for example, 12 gives "ERROR CODE: 12".
switch (BA.switchObjectToInt(_errorcodebtdk,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9))) {
case 0: {
_returnstring = "ERR_BTDK_NONE";
mostCurrent._starter._valorecosafare = "Non ci sono BTDataKey attive. La chiavetta si è spenta ?";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 1: {
_returnstring = "ERR_BTDK_ILLEGAL_STATE";
mostCurrent._starter._valorecosafare = "BTDataKey ha dato uno stato illegale. Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 2: {
_returnstring = "ERR_BTDK_NOT_RESPONDING";
mostCurrent._starter._valorecosafare = "BTDataKey NON RISPONDE. Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 3: {
_returnstring = "ERR_BTDK_DATA_REC_TIMEOUT";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un TIMEOUT. Sei vicino alla Vending Machine ?";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 4: {
_returnstring = "ERR_BTDK_UNLOCKED";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito Codice Operatore Bloccato Configurare il codice operatore.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 5: {
_returnstring = "ERR_BTDK_OPCODE_SIZE";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito OPCODE SIZE. I Codici Operatori non sono esattamente di 8 caratteri.Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 6: {
_returnstring = "ERR_BTDK_OPCODE_FORMAT";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito errore di FORMATO. I Codici Operatori non sono numerici ma contengono qualche carattere. Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 7: {
_returnstring = "ERR_BTDK_OPCODE_UNLOCK_FAIL";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore di Blocco. Il vecchio Codice Operatore non coincide con quello inserito nella BTDataKey. Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 8: {
_returnstring = "ERR_BTDK_OPCODE";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore di OPCODE.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 9: {
_returnstring = "ERR_BTDK_IRCODE";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore sul modulo IR.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
default: {
_returnstring = "ERROR CODE: "+BA.NumberToString(_errorcodebtdk);
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore GENERICO.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
}
;
// Clearing both fields means a later resume or battery report will not try the code change again.
mostCurrent._starter._cambia_codice_gestore =anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._tipooperazione =(int) (0);
_operazionidiabort();
if (true) return _returnstring;
return "";
}
/**
 * Maps a module error code to a name and help texts and clears the pending operation; unlike the
 * key mapping, it does not disconnect.
 */
public static String  _errorehandlingmodule(int _errorcode) throws Exception{
String _returnstring = "";
_returnstring = "";
// Code 0 sets only the name and leaves the starter's previous help texts as they were. Codes 3 and
// 4 share the interrupted-process texts, and, for example, 7 gives "ERROR CODE: 7".
switch (BA.switchObjectToInt(_errorcode,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_returnstring = "ERR_BTDK_NONE";
 break; }
case 1: {
_returnstring = "ERR_BLE_CONNECTION";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore di Connessione Bluetooth.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 2: {
_returnstring = "ERR_EVA_DATA_WRITE";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore creazione File EVA.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
case 3:
case 4: {
_returnstring = "ERR_INTERRUPTED_PROCESS";
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore di PROCESSO INTERROTTO.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
default: {
_returnstring = "ERROR CODE: "+BA.NumberToString(_errorcode);
mostCurrent._starter._valorecosafare = "BTDataKey ha restituito un errore GENERICO.  Attendere lo spegnimento della chiavetta e Riattivare";
mostCurrent._starter._azione = "Riattiva la BTDataKey e clicca sul tasto Ritiro Dati (BTDataKey)";
 break; }
}
;
mostCurrent._starter._tipooperazione =(int) (0);
mostCurrent._starter._cambia_codice_gestore =anywheresoftware.b4a.keywords.Common.False;
if (true) return _returnstring;
return "";
}
/**
 * Starts a reading. It creates a new BTDataKeyModule in the starter's JavaObject and builds the
 * callback proxy, then calls init through _iniziaoperazioni.
 */
public static String  _da_scancoges() throws Exception{
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO\nRitiro Dati"));
// Each call replaces the module instance held by the starter's JavaObject. Later calls such as
// deinit and connect reach only the newest instance.
mostCurrent._starter._jo.InitializeNewInstance("eu.obrenex.btdatakeymodule.BTDataKeyModule",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// CreateEventFromUI turns each interface call into a "callback" event on the UI thread, which
// arrives at _callback_event with the method name and arguments.
mostCurrent._callback = mostCurrent._starter._jo.CreateEventFromUI(processBA,"eu.obrenex.btdatakeymodule.BTDataKeyModuleIface","callback",anywheresoftware.b4a.keywords.Common.Null);
_iniziaoperazioni();
return "";
}
/**
 * Passes the activity context and the callback proxy to the module's init. It needs _callback from
 * _da_scancoges, and after it the module reports only through status changes.
 */
public static String  _iniziaoperazioni() throws Exception{
mostCurrent._ctxt.InitializeContext(processBA);
mostCurrent._starter._jo.RunMethod("init",new Object[]{(Object)(mostCurrent._ctxt.getObject()),mostCurrent._callback});
return "";
}
/**
 * Any non-zero value is true; for example, 0 gives false and -1 gives true.
 */
public static boolean  _inttoboolean(int _value) throws Exception{
if (true) return _value!=0;
return false;
}
/**
 * The battery report is the step where the chain branches. With a code change pending, the new
 * operator code is sent; otherwise data recording starts, with or without the IRDA password.
 */
public static String  _onbtdatakeybatterylevelreceived(Object[] _args) throws Exception{
int _level = 0;
long _max = 0L;
BigDecimalWrapper.BigIntegerWrapper _bd = null;
String _hexn = "";
byte[] _adb2 = null;
_level = (int) (BA.ObjectToNumber(_args[(int) (0)]));
mostCurrent._starter._valorebatteria = "Carica Batteria: "+BA.NumberToString(_level)+"%";
// The flag is cleared right after the code is sent, so the next battery report starts a normal
// recording.
if (mostCurrent._starter._cambia_codice_gestore ==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("061865991","PASSO DOPO QUI PER CODICEOPERATORE",0);
anywheresoftware.b4a.keywords.Common.LogImpl("061865992","Status S_READY: "+BA.ObjectToString(mostCurrent._starter._jo.RunMethod("getStatus",(Object[])(anywheresoftware.b4a.keywords.Common.Null))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("061865994","SetBtd: "+BA.ObjectToString(mostCurrent._starter._jo.RunMethod("setBTDataKeyOperatorCode",(Object[])(new String[]{mostCurrent._starter._oldkey,mostCurrent._starter._newkey}))),0);
mostCurrent._starter._cambia_codice_gestore =anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
// An empty password starts recording with a null argument.
if (_security_irda.equals("")) { 
new ByteConverter();
mostCurrent._starter._jo.RunMethodJO("startDataRecording",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
 }else {
// the IRDA password is sent as the hex form of (password * 65536)
_max = (long)(Double.parseDouble(_security_irda)*65536);
// For example, password "12" gives 12 × 65536 = 786432, and ToStringBase(16) gives "c0000"; "1.5"
// gives 98304 and "18000". A non-numeric password makes Double.parseDouble throw.
_bd = new BigDecimalWrapper.BigIntegerWrapper();
_bd.Initialize(BA.NumberToString(_max));
_hexn = _bd.ToStringBase((int) (16));
// The hex text is turned into bytes with the UNICODE charset, and that byte array is the argument
// to startDataRecording.
_adb2 = new ByteConverter().StringToBytes(_hexn,"UNICODE");
mostCurrent._starter._jo.RunMethodJO("startDataRecording",new Object[]{_adb2});
 };
 };
return "";
}
/**
 * Called once per received data packet. The first packet of a reading sets the in-progress flag
 * and shows a progress dialog that cannot be cancelled.
 */
public static String  _onbtdatakeydatapacketreceived(Object[] _args) throws Exception{
int _messagecounter = 0;
_messagecounter = (int) (BA.ObjectToNumber(_args[(int) (0)]));
if (_flgdatiinricezione==0) { 
_flgdatiinricezione = (int) (1);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Lettura in corso..."),anywheresoftware.b4a.keywords.Common.False);
 };
// Follows the counter only on a restart (0) or a jump of more than 9. For example, with 5 stored,
// 20 is taken because 20 > 14, while 12 is ignored.
if (_messagecounter==0 || _messagecounter>_mmessagecounter+9) { 
_mmessagecounter = _messagecounter;
 };
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("BTDataKey Dati in RICEZIONE"));
return "";
}
/**
 * Turns a finished audit into a pending .vmg file, then opens the result popup. It copies the
 * key's .ced file under a .vmg name, appends the send-mode lines, and puts a copy in the internal
 * VendingFile folder.
 */
public static String  _onbtdatakeyauditreceived(Object[] _args) throws Exception{
byte[] _str = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _pathx = "";
String[] _filex = null;
String _solofile = "";
String _solofile2 = "";
_str = (byte[])(_args[(int) (0)]);
// Clearing the flag here means a later pause no longer shows the "DATI IN RICEZIONE" dialog.
_flgdatiinricezione = (int) (0);
try {
anywheresoftware.b4a.keywords.Common.BytesToString(_str,(int) (0),_str.length,"UTF-8");
 } 
       catch (Exception e51) {
			processBA.setLastException(e51); };
anywheresoftware.b4a.keywords.Common.LogImpl("061800458","Trasmissione completata!\nFile creato: "+BA.ObjectToString(_args[(int) (3)]),0);
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BTDataKey Attivata tocca il tasto\nRitiro Dati"));
mostCurrent._starter._status = "SUCCESSO";
anywheresoftware.b4a.keywords.Common.LogImpl("061800461","Path: "+BA.ObjectToString(_args[(int) (3)]),0);
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BTDataKey Attivata tocca il tasto\nRitiro Dati"));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
// The fourth argument is the path of the file the module created.
_pathx = BA.ObjectToString(_args[(int) (3)]);
// For example, "/storage/emulated/0/Download/Obrenex/A1.ced" splits into "", "storage",
// "emulated", "0", "Download", "Obrenex", "A1.ced", so element 6 is "A1.ced".
_filex = Regex.Split("/",_pathx);
// The path must split into at least seven parts, or this index throws. Element 6 is taken as the
// bare file name, which is then looked up under Download/Obrenex.
_solofile = _filex[(int) (6)];
anywheresoftware.b4a.keywords.Common.LogImpl("061800468","Solo File: "+_solofile,0);
// Only ".ced" is replaced; a name without it keeps its extension, and then only files ending in
// .vmg are counted as pending.
_solofile2 = _solofile.replace(".ced",".vmg");
// Copies the audit from Download/Obrenex into Download under the .vmg name, replacing any earlier
// file with the same name.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download/Obrenex",_solofile,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_solofile2);
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The writer opens in append mode, so the two marker lines go after the copied audit data.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_solofile2,anywheresoftware.b4a.keywords.Common.True).getObject());
// The first line records whether the send is simulated or valid; the second carries the starter's
// bag number.
if (mostCurrent._starter._verifica_simulazione ==anywheresoftware.b4a.keywords.Common.True) { 
_tw.WriteLine("FS1*INVIO*SIMULATO");
_tw.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco );
 }else {
_tw.WriteLine("FS1*INVIO*VALIDO");
_tw.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco );
 };
_tw.Close();
// The copy in VendingFile is the one _check_file_da_inviare counts, so the pending badge goes up
// on the next check.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_solofile2,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_solofile2);
// Asks the starter to read the serial number from the new file, and stores the file name for later
// lookup.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._starter.getObject()),"leggi_matricola",(Object)(_solofile2));
mostCurrent._starter._nome_files_obrenex_per_matricola = _solofile2;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_obrenex.getObject()));
return "";
}
/**
 * Reacts to module status codes 0 to 4. Status 1 asks for ID data, 2 shows the connected label and
 * 4 runs the disconnected logic; 0 and 3 are only logged, and any other value does nothing.
 */
public static String  _onbtdatakeystatuschange(Object[] _args) throws Exception{
int _status = 0;
_status = (int) (BA.ObjectToNumber(_args[(int) (0)]));
anywheresoftware.b4a.keywords.Common.LogImpl("061997059","STATO CHANGE: "+BA.ObjectToString(_args[(int) (0)]),0);
switch (BA.switchObjectToInt(_status,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("061997062","S_NO_INIT",0);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("061997066","S_READY",0);
_ready();
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.LogImpl("061997082","S_CONNECTED",0);
anywheresoftware.b4a.keywords.Common.LogImpl("061997084","Status S_CONNECTED: "+BA.ObjectToString(mostCurrent._starter._jo.RunMethod("getStatus",(Object[])(anywheresoftware.b4a.keywords.Common.Null))),0);
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BTDataKey dispositivo"+anywheresoftware.b4a.keywords.Common.CRLF+"CONNESSO"));
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("061997087","S_DISCONNECTED CASE 3",0);
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.LogImpl("061997089","S_DISCONNECTED CASE 4",0);
_disconnected();
 break; }
}
;
return "";
}
/**
 * Deinitialises and disconnects the module. Any exception is logged in red and swallowed, so
 * callers such as btn_chiudi always go on to their next step.
 */
public static String  _operazionidiabort() throws Exception{
Object _num = null;
try {
mostCurrent._starter._jo.RunMethod("deinit",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_num = mostCurrent._starter._jo.RunMethodJO("disconnect",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).getObject();
BA.ObjectToNumber(_num);
anywheresoftware.b4a.keywords.Common.LogImpl("062128136","Risposta disconnect:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("062128137",BA.ObjectToString(_num),0);
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("062128153","ERRORE",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("062128154",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * The ID data arguments arrive as index 0 module bytes, 1 serial number, 2 hardware id, 3 hardware
 * version, 4 production date and 5 firmware.
 */
public static String  _onbtdatareceived(Object[] _args) throws Exception{
byte[] _module = null;
String _serail = "";
String _firmware = "";
String _hwid = "";
String _hwver = "";
String _dataproduz = "";
_module = (byte[])(_args[(int) (0)]);
_serail = BA.ObjectToString(_args[(int) (1)]);
_firmware = BA.ObjectToString(_args[(int) (5)]);
_hwid = BA.ObjectToString(_args[(int) (2)]);
_hwver = BA.ObjectToString(_args[(int) (3)]);
_dataproduz = BA.ObjectToString(_args[(int) (4)]);
mostCurrent._starter._valoreserialnumber = "Serial Number: "+_serail;
mostCurrent._starter._valorefirmware = "Versione Firmware: "+_firmware;
mostCurrent._starter._valorehwid = "HW ID: "+_hwid;
mostCurrent._starter._valorehwver = "Versione Hardware: "+_hwver;
mostCurrent._starter._valoreproduzionedata = "Data Produzione: "+_dataproduz;
// Asking for the battery level moves the chain on to _onbtdatakeybatterylevelreceived.
mostCurrent._starter._jo.RunMethodJO("getBTDataKeyBattLevel",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Called on the ready status (1); it asks for ID data, which arrives as onBTDataKeyIDdataReceived.
 */
public static String  _ready() throws Exception{
mostCurrent._starter._jo.RunMethodJO("getBTDataKeyIDdata",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Runs the disconnected logic as a resumable sub, because the connect path sleeps 500 ms.
 */
public static void  _disconnected() throws Exception{
ResumableSub_disconnected rsub = new ResumableSub_disconnected(null);
rsub.resume(processBA, null);
}
/**
 * State machine for a disconnected status. It first looks up the remote Bluetooth device, then
 * either connects (first time after _globals) or reports the disconnection.
 */
public static class  ResumableSub_disconnected extends BA.ResumableSub {
public ResumableSub_disconnected(it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent;
anywheresoftware.b4j.object.JavaObject _adapter = null;
anywheresoftware.b4j.object.JavaObject _bluetoothdevice = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The serial object is initialised only so that Reflection can read its blueAdapter field. The
// remote device is then looked up by the MAC address held in the starter.
parent._serial1.Initialize("Serial1");
parent.mostCurrent._r.Target = (Object)(parent._serial1);
_adapter = new anywheresoftware.b4j.object.JavaObject();
_adapter = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent.mostCurrent._r.GetField("blueAdapter"));
_adapter = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent.mostCurrent._r.GetField("blueAdapter"));
_bluetoothdevice = new anywheresoftware.b4j.object.JavaObject();
_bluetoothdevice = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _adapter.RunMethod("getRemoteDevice",new Object[]{(Object)(parent.mostCurrent._starter._mac_obrenex)}));
if (true) break;

case 1:
this.state = 6;
// The first disconnected status of an instance triggers the connection to the key; any later one
// is treated as a real disconnection.
if (parent._isjustinitied) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("BTDataKey Connessione..."));
parent.mostCurrent._starter._jo.RunMethodJO("connect",new Object[]{(Object)(_bluetoothdevice.getObject())});
// After the connect call it waits 500 ms and resumes in state 7. That state shows the waiting
// dialog and clears _isjustinitied, so the next disconnected status goes to state 5.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (500));
this.state = 7;
return;
case 7:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere"));
parent._isjustinitied = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("BTDataKey Disconnesso"));
// A real disconnection re-enables Button1, hides the progress dialog and shows the disconnected
// label.
parent.mostCurrent._button1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("062062612","BTDataKey è disconnessa",0);
 if (true) break;

case 6:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Starts a manual reading. The button stays disabled until a later disconnected status enables it
 * again, so a second reading cannot start meanwhile.
 */
public static String  _button1_click() throws Exception{
mostCurrent._starter._matricola = "";
mostCurrent._button1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_da_scancoges();
return "";
}
/**
 * Closes the screen after a 100 ms pause and a disconnect, as a resumable sub.
 */
public static void  _btn_chiudi_click() throws Exception{
ResumableSub_btn_chiudi_Click rsub = new ResumableSub_btn_chiudi_Click(null);
rsub.resume(processBA, null);
}
public static class  ResumableSub_btn_chiudi_Click extends BA.ResumableSub {
public ResumableSub_btn_chiudi_Click(it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_autorizzato_obrenex parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// While in the try range, an exception moves to state 5, which leads to state 6. So the activity
// is finished whether or not the sleep or the abort fails.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (100));
this.state = 7;
return;
case 7:
this.state = 6;
parent._operazionidiabort();
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
parent.mostCurrent._activity.Finish();
if (true) break;
}
        }
        catch (Exception e0) {
			if (this.catchState == 0)
			    throw e0;
			else {
				this.state = this.catchState;
				processBA.setLastException(e0);
			}
        }
    }
}
}
}

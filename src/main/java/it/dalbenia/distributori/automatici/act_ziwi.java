/*
 * Runs a screen that collects a data file from an external plugin app and stores it for the rest
 * of the app. Lifecycle callbacks feed a shared BA runtime, which dispatches to the static
 * underscore subs: activity_create loads the layout and the persisted settings, the buttons send
 * intents to the plugin, and the reply comes back through _ion_event. _ion_event decodes the
 * reply, writes it to a timestamped file, and hands it to _salvadati. _salvadati appends a header,
 * moves the file into VendingFile and notifies the starter service. The settings password, key and
 * security code live in the internal "datiziwi" map and are edited through resumable dialog subs.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;
import de.torviro.SweetAlertDialogWrapper;

import mirorio.miroRio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Plays two roles: it is the Android activity, and through static fields and static subs it is
 * also the event target that processBA dispatches to by sub name.
 */
public class act_ziwi extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance currently in front. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. The static subs reach views and helpers only through it, so they assume an
	 * instance is active.
	 */
	public static act_ziwi mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice. It is reset in every onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, and passed to that
	 * event as its firsttime flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and reused by later instances. Events, hooks
	 * and result callbacks for this screen all go through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak handle to an instance that was paused without finishing. The next onCreate uses it to
     * finish that stale instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists, so the lookup runs only on the first key
     * press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public static PackageManagerWrapper _pm = null;
	public static String _versionepackage = "";
	public static B4XViewWrapper.XUI _xui = null;
	/**
	 * IRDA password sent to the plugin. It is loaded from and saved to the "datiziwi" map, with 0
	 * when the entry is absent.
	 */
	public static int _password = 0;
	/**
	 * Key text sent with the GetEVA_JS request. It is persisted under "key" in the "datiziwi" map.
	 */
	public static String _key = "";
	/**
	 * Security code sent as IRDA_SECURITY and persisted under "securityirda".
	 */
	public static int _securityirda = 0;
	/**
	 * Value from _velocitaselezionata for the current combo box choice, read on each IRDA click.
	 */
	public static int _int_velocita = 0;
	/**
	 * Holds the latest result-event proxy created in _startactivityforresult, and is replaced on
	 * every request.
	 */
	public static Object _ion = null;
	public static miroRio _dt = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_irda = null;
public it.dalbenia.distributori.automatici.b4xdialog _dialog = null;
public it.dalbenia.distributori.automatici.b4xinputtemplate _input = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_jspay = null;
/**
 * Settings map loaded or created in activity_create and rewritten whole by each settings dialog.
 * _ion_event also reuses this field for the parsed plugin reply.
 */
public anywheresoftware.b4a.objects.collections.Map _m = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_indietro = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_jsweb = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
public de.torviro.SweetAlertDialogWrapper _sweet = null;
public it.dalbenia.distributori.automatici.b4xcombobox _b4xcombobox1 = null;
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
public it.dalbenia.distributori.automatici.act_stampapos _act_stampapos = null;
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance in the process builds processBA, loads the sub table for this class
		// and records the display density used for dip scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_ziwi");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (act_ziwi).");
				previous.finish();
			}
		}
		// Marks the activity paused until afterFirstLayout runs, so events raised meanwhile are
		// not delivered as if the UI were ready.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the old activity BA reference, since the new one only exists after layout.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Starts the layout wait: the starter helper either runs WaitForLayout itself or, when it
		// returns true, the runnable is posted after 5 ms.
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
			BA.handler.postDelayed(waitForLayout, 5);
	}

static class WaitForLayout implements Runnable {
    /**
     * Polls every 5 ms until the root layout has a non-zero width, then fixes its current size
     * into the layout params and continues creation once.
     */
    public void run() {
        // Returns early if creation already ran or no instance is current, for example after a
        // quick pause.
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        // Pins the measured height and width so later layout passes keep the size the loaded
        // layout was built for.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
	/**
	 * Does the deferred part of creation in a fixed order: build the activity BA, reset globals,
	 * raise activity_create, then unpause and raise activity_resume. Each step depends on the
	 * previous one having run.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was running; in that
        // case nothing is created.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_ziwi");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for this new view tree.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode are the SHELL and CREATE events raised and the activity wrapper
        // reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_ziwi", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the per-activity globals, because activity_create reads both.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_ziwi) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raises activity_create with isFirst, and clears isFirst only after the event has
        // returned.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace the activity; if it did, resume is not raised for
		// this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_ziwi) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the menu to rebuild so that items added during activity_create appear. Reflection
        // is used so the call is only made where the method exists.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists, so
            // the home click has a handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu entirely, and the collected items are
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			final MenuItem mi = menu.add(bmi.title);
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
			// Each item raises "<eventName>_click" in lower case. For example, the "securityirda"
			// item reaches _securityirda_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // A tap on the action bar home button is turned into the activity_actionbarhomeclick event.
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
	public static Class<?> getObject() {
		return act_ziwi.class;
	}

    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Order of handling: a hook first, then the activity_keypress sub if present, and
        // otherwise the default key behaviour.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and up the back key is handled one message later through the handler, and
            // the key is reported as consumed right away.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are handled synchronously, so the return value can still reach the
                // framework.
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
        /**
         * Raises activity_keypress and treats a null or true result as consumed. A false result
         * for the back key finishes the activity; for any other key it lets the default handling
         * run.
         */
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
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// Same lazy lookup and null-or-true rule as onKeyDown, applied to the activity_keyup sub.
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
		// Stores the new intent so later getIntent calls see it rather than the one that created
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout, or of an instance that is no longer current, raises no
        // events.
        if (_activity == null || this != mostCurrent)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, the pause event is raised but the activity stays marked as running
        // and mostCurrent is kept.
        if (!dontPause)
            BA.LogInfo("** Activity (act_ziwi) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_ziwi) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Clearing mostCurrent here is what makes queued ResumeMessage and WaitForLayout runs
        // return early.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised one message later, and only for an instance that is already
        	// created; the first resume is raised by afterFirstLayout instead.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the resume if another instance became current or this one was paused before
			// the message ran.
			act_ziwi mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_ziwi) Resume **");
		    // Checked again after the log line, before raising activity_resume on the current
		    // wrapper.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Result data is handed to processBA, which delivers it to the listener registered by
		// _startactivityforresult, and then to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises activity_permissionresult once per permission. The boolean is true when the grant
        // result is 0, the platform's granted value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public static void initializeProcessGlobals() {
             try {
                // Process globals are set up by reflection through the package's main class, and
                // any failure is rethrown unchecked.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Builds the screen, loads or creates the saved settings, and fills the speed combo box. The combo
 * is only filled when the plugin check returns non-zero.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
ACActionBar _actbar = null;
CSBuilder _cs = null;
List _list1 = null;
mostCurrent._activity.LoadLayout("lay_ziwi",mostCurrent.activityBA);
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// Version name with a leading space, read from the package manager for this app's package.
_versionepackage = " "+_pm.GetVersionName("it.dalbenia.distributori.automatici");
_actbar = new ACActionBar();
_actbar.Initialize(mostCurrent.activityBA);
// Title is "Vending App Rel." followed by the version name.
_actbar.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_pm.GetVersionName("it.dalbenia.distributori.automatici")));
_actbar.setSubtitle(BA.ObjectToCharSequence("By Example Company"));
_cs = new anywheresoftware.b4a.objects.CSBuilder();
// Each button label is built with CSBuilder: a white glyph from the icon typeface at size 40,
// lifted 5 dip, then a newline and a bold text label. IRDA uses size 24 and the other button size
// 20.
mostCurrent._btn_irda.setText(BA.ObjectToCharSequence(_cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.White).Size((int) (40)).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).VerticalAlign(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61598)))).Pop().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD).Append(BA.ObjectToCharSequence("\n")).Size((int) (24)).Append(BA.ObjectToCharSequence("IRDA")).PopAll().getObject()));
mostCurrent._btn_jsweb.setText(BA.ObjectToCharSequence(_cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.White).Size((int) (40)).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).VerticalAlign(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61634)))).Pop().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD).Append(BA.ObjectToCharSequence("\n")).Size((int) (20)).Append(BA.ObjectToCharSequence("GS WEB")).PopAll().getObject()));
// The event names given here select the click subs through the menu listener, for example
// "keyjspay" leads to _keyjspay_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Security Irda"),"securityirda");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Key jsPay"),"keyjspay");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Download plugin Ziwi"),"ziwidownload");
// Initializing first means _m stays usable even when the file exists and is read into a new map
// below.
mostCurrent._m.Initialize();
// Each missing entry falls back to 0 or an empty string. A password stored as the text "1234"
// becomes 1234 through ObjectToNumber.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi")) {
mostCurrent._m = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi");
if (mostCurrent._m.Get((Object)("password"))== null) { 
_password = (int) (0);}
else {
_password = (int) (BA.ObjectToNumber(mostCurrent._m.Get((Object)("password"))));};
if (mostCurrent._m.Get((Object)("key"))== null) { 
_key = "";}
else {
_key = BA.ObjectToString(mostCurrent._m.Get((Object)("key")));};
if (mostCurrent._m.Get((Object)("securityirda"))== null) { 
_securityirda = (int) (0);}
else {
_securityirda = (int) (BA.ObjectToNumber(mostCurrent._m.Get((Object)("securityirda"))));};
 }else {
// First run: writes the defaults, so that later dialogs only need to update and rewrite the map.
mostCurrent._m.Put((Object)("password"),(Object)(0));
mostCurrent._m.Put((Object)("key"),(Object)(""));
mostCurrent._m.Put((Object)("securityirda"),(Object)(0));
_password = (int) (0);
_key = "";
_securityirda = (int) (0);
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi",mostCurrent._m);
 };
// When the check returns 0, a blocking message is shown and setup stops before the alert and combo
// box are prepared.
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin Ziwi dal playstore"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
mostCurrent._sweet.Initialize(mostCurrent.activityBA,"alert");
_list1 = new anywheresoftware.b4a.objects.collections.List();
// Items by index: 0 to 5 are the speeds 2400 through 57600, and 6 is "AUTO".
_list1 = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(2400),(Object)(4800),(Object)(9600),(Object)(19200),(Object)(38400),(Object)(57600),(Object)("AUTO")});
mostCurrent._b4xcombobox1._setitems(_list1);
// Index 5 preselects 57600, which _velocitaselezionata later turns into 96.
mostCurrent._b4xcombobox1._setselectedindex((int) (5));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs the resume logic as a resumable sub, so it can wait for a dialog answer without blocking
 * the UI thread.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for activity resume: in simulation mode it warns and asks Yes/No, and finishes the
 * activity on No; otherwise it only sets the status bar colour.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_ziwi parent) {
this.parent = parent;
}
act_ziwi parent;
int _risp = 0;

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
// Branches on the starter service's simulation flag. State 3 starts the warning path and state 9
// is the plain path; both end in state 10.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
parent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
// ARGB(255, 0, 0, 0) is opaque black.
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,false);
// Suspends until msgbox_result. Execution continues in state 11 with the button value in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
_risp = (Integer) result[0];
break;

case 4:
this.state = 7;
// Only a negative answer finishes the activity; any other answer leaves it open.
if (_risp==DialogResponse.NEGATIVE) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent.mostCurrent._activity.Finish();
return;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
break;

case 10:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Called when the alert's confirm button is pressed, and closes the alert with its animation.
 */
public static String  _alert_onconfirm() throws Exception{
mostCurrent._sweet.dismissWithAnimation();
return "";
}
public static String  _b4xcombobox1_selectedindexchanged(int _index) throws Exception{
return "";
}
/**
 * Closes this screen through the activity wrapper's Finish.
 */
public static String  _btn_indietro_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Sends a GetEVA_Stitch request to the plugin with the chosen speed and the saved IRDA security
 * settings. The reply arrives in _ion_event.
 */
public static String  _btn_irda_click() throws Exception{
JavaObject _jo = null;
JavaObject _context = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_jo = new JavaObject();
_context = _jo.InitializeContext(processBA);
// The combo index is turned into the speed code, for example index 2 (9600) gives 48.
_int_velocita = _velocitaselezionata(mostCurrent._b4xcombobox1._getselectedindex());
anywheresoftware.b4a.keywords.Common.LogImpl("083951632","VELOCITA: "+BA.NumberToString(_int_velocita),0);
// The intent starts with the MAIN action and is then given the plugin's action string and package,
// so only that package receives it.
_in.Initialize("android.intent.action.MAIN","");
_in.setAction("sv.ziwi.external");
_in.SetPackage("sv.ziwi");
_in.PutExtra("ACTION","GetEVA_Stitch");
// KEY is sent empty for this action; the saved key is only used by the jsPay request.
_in.PutExtra("KEY","");
_in.PutExtra("BOUDRATE",(Object)(_int_velocita));
_in.PutExtra("IRDA_SECURITY",(Object)(_securityirda));
anywheresoftware.b4a.keywords.Common.LogImpl("083951641","SECURITYIRDA:",0);
_in.PutExtra("IRDA_PASSWORD",(Object)(_password));
// CALLER_ID is this app's label from getApplicationName, called through JavaObject on the
// application context.
_in.PutExtra("CALLER_ID",(Object)(_jo.RunMethod("getApplicationName",new Object[]{(Object)(_context.getObject())})));
// Started for a result through processBA, so that _ion_event receives the reply.
_startactivityforresult(_in);
return "";
}
/**
 * Sends a GetEVA_JS request with the saved key to an explicit component of the plugin, and asks it
 * to reset its counter.
 */
public static String  _btn_jspay_click() throws Exception{
JavaObject _jo = null;
JavaObject _context = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
if (_controlloesistenzaapk()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Occorre installare il Plugin PayDDCMP, fai click sui 3 punti e scaricalo"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
return "";
 };
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_jo = new JavaObject();
_context = _jo.InitializeContext(processBA);
_in.Initialize("android.intent.action.MAIN","");
_in.SetComponent("sv.ziwi/sv.ziwi.ExternalCall");
_in.PutExtra("ACTION","GetEVA_JS");
_in.PutExtra("KEY",(Object)(_key));
_in.PutExtra("CALLER_ID",(Object)(_jo.RunMethod("getApplicationName",new Object[]{(Object)(_context.getObject())})));
// Passes the boolean true under RESETEVACOUNTER.
_in.PutExtra("RESETEVACOUNTER",(Object)(anywheresoftware.b4a.keywords.Common.True));
_startactivityforresult(_in);
return "";
}
/**
 * Opens the fixed login page in the browser through an intent built by PhoneIntents.
 */
public static String  _btn_jsweb_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.phone.Phone.PhoneIntents _pi = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_pi = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
_in = (anywheresoftware.b4a.objects.IntentWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), _pi.OpenBrowser("https://www.jsweb.it/login.aspx")));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, (Object)(_in.getObject()));
return "";
}
/**
 * Calls PackageManager.canRequestPackageInstalls on the app context through JavaObject, and
 * returns whether this app may install packages.
 */
public static boolean  _canrequestpackageinstalls() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.InitializeContext(processBA);
return BA.ObjectToBoolean(((JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("getPackageManager",(Object[])(Common.Null))))).RunMethod("canRequestPackageInstalls",(Object[])(Common.Null)));
}
/**
 * Starts the requirements check and returns its wrapper at once, so a caller can wait for the
 * boolean it completes with.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Checks in order: external storage writable, install permission on API 26 and up, then unknown
 * sources on older versions. It completes with true only when all pass.
 */
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(it.dalbenia.distributori.automatici.act_ziwi parent) {
this.parent = parent;
}
act_ziwi parent;
int _result = 0;
anywheresoftware.b4a.objects.IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// The first failing test picks the state: 3 for storage, 5 for install permission, 7 for unknown
// sources, and 9 when all pass.
if (!File.getExternalWritable()) { 
this.state = 3;
}else if (parent.mostCurrent._phone.getSdkVersion()>=26 && !_canrequestpackageinstalls()) { 
this.state = 5;
}else if (!_checknonmarketappsenabled()) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 3:
this.state = 10;
// The message is shown asynchronously and the sub completes with false at once, without waiting
// for the dialog.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),BA.ObjectToCharSequence(""),processBA);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 5:
this.state = 10;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Please allow me to install applications."),BA.ObjectToCharSequence(""),processBA);
// Waits for the message to close before opening the system settings page, in state 11.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;

case 7:
this.state = 10;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications."+anywheresoftware.b4a.keywords.Common.CRLF+"Under Settings - Security - Unknown sources"+anywheresoftware.b4a.keywords.Common.CRLF+"Or Settings - Applications - Unknown sources"),BA.ObjectToCharSequence(""),processBA);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 10;
_result = (Integer) result[0];
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// Opens the manage-unknown-sources settings page for this package, using a "package:" URI.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+anywheresoftware.b4a.keywords.Common.Application.getPackageName());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, (Object)(_in.getObject()));
// Waits for this activity to resume after the settings page closes.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_resume", processBA, this, null);
this.state = 12;
return;

case 12:
this.state = 10;
// Completes with a fresh check, so the result shows what the user chose in settings.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_canrequestpackageinstalls());
return;

            }
        }
    }
}

/**
 * Reports whether installing from unknown sources is allowed. From API 26 it always returns true,
 * since that case is handled per app by _canrequestpackageinstalls.
 */
public static boolean  _checknonmarketappsenabled() throws Exception{
JavaObject _contentresolver = null;
JavaObject _jo = null;
if (mostCurrent._phone.getSdkVersion()>=26) { 
return anywheresoftware.b4a.keywords.Common.True;};
// On API 17 to 20 the setting is read from Settings.Global through the content resolver; other
// older versions use Phone.GetSettings. In both cases only the string "1" counts as enabled.
if (mostCurrent._phone.getSdkVersion()>=17 && mostCurrent._phone.getSdkVersion()<21) { 
_contentresolver = new JavaObject();
_contentresolver.InitializeContext(processBA);
_contentresolver = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _contentresolver.RunMethod("getContentResolver",(Object[])(Common.Null))));
_jo = new JavaObject();
_jo.InitializeStatic("android.provider.Settings.Global");
return _jo.RunMethod("getString",new Object[]{(Object)(_contentresolver.getObject()),(Object)("install_non_market_apps")}).equals((Object)("1"));
 }
return mostCurrent._phone.GetSettings("install_non_market_apps").equals((Object)("1"));
}
/**
 * Returns the current activity object found by the reflection helper.
 */
public static Object  _getactivity() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
return _r.GetActivity(processBA);
}
/**
 * Returns this class's static processBA field wrapped as a JavaObject, so its Java methods can be
 * called directly.
 */
public static JavaObject  _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// Class.toString() starts with "class ", which is cut off to get the class name
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring((int) (6)));
// Reads the field by name, so the lookup depends on processBA keeping that name.
return _jo.GetFieldJO("processBA");
}
/**
 * Returns the context field of processBA as a JavaObject.
 */
public static JavaObject  _getcontext() throws Exception{
return (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context")));
}
/**
 * Resets the per-activity fields and creates fresh view and helper wrappers. It is raised as
 * "globals" just before activity_create, which then fills them from the layout and the settings
 * file.
 */
public static String  _globals() throws Exception{
_versionepackage = "";
mostCurrent._btn_irda = new anywheresoftware.b4a.objects.ButtonWrapper();
_password = (int) (0);
_securityirda = (int) (0);
mostCurrent._dialog = new it.dalbenia.distributori.automatici.b4xdialog();
mostCurrent._input = new it.dalbenia.distributori.automatici.b4xinputtemplate();
mostCurrent._btn_jspay = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
_key = "";
mostCurrent._btn_indietro = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_jsweb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._sweet = new de.torviro.SweetAlertDialogWrapper();
mostCurrent._b4xcombobox1 = new it.dalbenia.distributori.automatici.b4xcombobox();
_int_velocita = 0;
return "";
}
/**
 * Receives the plugin reply through the event proxy. When the first argument equals 0, it decodes
 * the EvaBase64 field of the JSON reply and saves it as a data file.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
JSONParser _jp = null;
String _form = "";
String _rispostacifrata = "";
String _evabase64 = "";
byte[] _stringb = null;
String _testo = "";
anywheresoftware.b4a.objects.IntentWrapper _in1 = null;
anywheresoftware.b4a.keywords.Common.LogImpl("084148225",_methodname,0);
_jp = new JSONParser();
// Sets the shared DateTime date format, which stays in effect for later date formatting in the
// process.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmss");
// The file name is "ziwi_" plus 14 digits from yyyyMMddHHmmss, with the ".vmg" suffix.
_form = "ziwi"+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".vmg";
// Compared with equals, so only a boxed Integer 0 as the first argument takes this branch.
if ((_args[(int) (0)]).equals((Object)(0))) { 
_in1 = (IntentWrapper)(AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)])));
// A second argument that is not a usable intent gets an error toast, and nothing is saved.
if (!_in1.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("084148235","non è un INTENT",0);
_dt.setErrorMessageToast("Per utilizzare lo STITCH vai sul menu 3 puntini, scarica il plugin ed ACCETTA tutti i PERMESSI");
return Common.Null;
 };
// The ZIWIRESPONSE extra is parsed as a JSON object, and that map replaces _m.
_rispostacifrata = BA.ObjectToString(_in1.GetExtra("ZIWIRESPONSE"));
anywheresoftware.b4a.keywords.Common.LogImpl("084148241","RISPOSTA: ",0);
_jp = new JSONParser();
mostCurrent._m = new Map();
_jp.Initialize(_rispostacifrata);
mostCurrent._m = _jp.NextObject();
_evabase64 = BA.ObjectToString(mostCurrent._m.Get((Object)("EvaBase64")));
// Replies of 100 characters or fewer are treated as not collected and produce the error dialog;
// longer ones are saved.
if (_evabase64.length()>100) { 
// Base64 is decoded to bytes, and the bytes are read as UTF-8 text.
_stringb = new StringUtils().DecodeBase64(_evabase64);
_testo = new ByteConverter().StringFromBytes(_stringb,"UTF-8");
// WriteString creates or overwrites the file, and _salvadati then appends its header lines to it.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_form,_testo);
_salvadati(_form);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("NON RITIRATO"),BA.ObjectToCharSequence("ERRORE"),mostCurrent.activityBA);
 };
 }else {
_in1 = (IntentWrapper)(AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)])));
 };
return Common.Null;
}
/**
 * Opens a dialog to edit the key and saves it when the user confirms.
 */
public static void  _keyjspay_click() throws Exception{
ResumableSub_keyjspay_Click rsub = new ResumableSub_keyjspay_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine: state 0 builds and shows the dialog, state 5 takes the answer, state 1 tests it,
 * state 3 saves, and state 4 ends.
 */
public static class ResumableSub_keyjspay_Click extends BA.ResumableSub {
public ResumableSub_keyjspay_Click(it.dalbenia.distributori.automatici.act_ziwi parent) {
this.parent = parent;
}
act_ziwi parent;
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The dialog is attached to the activity root view, with a fresh input template each time it is
// opened.
parent.mostCurrent._dialog._initialize(parent.mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
parent.mostCurrent._input._initialize(parent.mostCurrent.activityBA);
parent.mostCurrent._input._lbltitle.setText(BA.ObjectToCharSequence("KEY:"));
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
// Makes the input a multi-line box: text aligned top-left, template 200 dip tall, and the edit
// field 150 dip tall with single-line mode turned off.
parent.mostCurrent._input._textfield1.SetTextAlignment("TOP","LEFT");
parent.mostCurrent._input._mbase.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
// Wraps the template's text field as an EditText so that the single-line and height settings can
// be changed.
_et = (EditTextWrapper)(AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(parent.mostCurrent._input._textfield1.getObject())));
_et.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_et.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)));
// Prefills the box with the current key.
parent.mostCurrent._input._text = parent._key;
// Shows the dialog with Conferma and Annulla buttons, and resumes in state 5 when its complete
// event fires.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._input,"Conferma","","Annulla"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
// Only a positive response saves; cancelling leaves the key and the file unchanged.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The trimmed text is stored both in the map and in _key, and the whole map is then written back
// to "datiziwi".
parent.mostCurrent._m.Put((Object)("key"),(Object)(parent.mostCurrent._input._text.trim()));
_key = parent.mostCurrent._input._text.trim();
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi",parent.mostCurrent._m);
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Numeric dialog for the IRDA password, following the same flow as _keyjspay_click.
 */
public static void  _passwordirda_click() throws Exception{
ResumableSub_passwordirda_Click rsub = new ResumableSub_passwordirda_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_passwordirda_Click extends BA.ResumableSub {
public ResumableSub_passwordirda_Click(it.dalbenia.distributori.automatici.act_ziwi parent) {
this.parent = parent;
}
act_ziwi parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dialog._initialize(parent.mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
parent.mostCurrent._input._initialize(parent.mostCurrent.activityBA);
// Sets up the input for numbers before the current value is prefilled.
parent.mostCurrent._input._configurefornumbers(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._input._lbltitle.setText(BA.ObjectToCharSequence("PASSWORD:"));
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
// Prefills with the stored number, for example 0 on first run.
parent.mostCurrent._input._text = BA.NumberToString(parent._password);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._input,"Conferma","","Annulla"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The map stores the trimmed text, while _password stores it parsed as a double and cut to int;
// for example "1234" gives 1234.
parent.mostCurrent._m.Put((Object)("password"),(Object)((parent.mostCurrent._input._text.trim())));
parent._password = (int) (Double.parseDouble(parent.mostCurrent._input._text.trim()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi",parent.mostCurrent._m);
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Creates the process-wide helpers: the XUI wrapper, a placeholder for _ion, the package manager
 * wrapper and the toast helper _dt.
 */
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_ion = new Object();
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_dt = new miroRio();
return "";
}
/**
 * Adds a header to the saved data file, moves the file into the VendingFile folder, and asks the
 * starter service to process it by name.
 */
public static String  _salvadati(String _nome) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _ttw = null;
_ttw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The true argument opens the file for appending, so the decoded text written by _ion_event stays
// ahead of these lines.
_ttw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nome,anywheresoftware.b4a.keywords.Common.True).getObject()));
// The first line records a simulated or a valid send; the second line carries the starter's bag
// number in both cases.
if (mostCurrent._starter._verifica_simulazione==anywheresoftware.b4a.keywords.Common.True) { 
_ttw.WriteLine("FS1*INVIO*SIMULATO");
_ttw.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 }else {
_ttw.WriteLine("FS1*INVIO*VALIDO");
_ttw.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 };
// Closing flushes the lines before the file is copied.
_ttw.Close();
// Creates the target folder if it is missing, then copies the file there and deletes the original,
// so only the copy remains.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nome,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_nome);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_nome);
// Calls the starter's leggi_matricola sub with the bare file name, which is the name the file now
// has inside VendingFile.
anywheresoftware.b4a.keywords.Common.CallSubNew2(act_ziwi.processBA,(Object)(mostCurrent._starter.getObject()),"leggi_matricola",(Object)(_nome));
return "";
}
/**
 * Numeric dialog for the security code, following the same flow as the password dialog.
 */
public static void  _securityirda_click() throws Exception{
ResumableSub_securityirda_Click rsub = new ResumableSub_securityirda_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_securityirda_Click extends BA.ResumableSub {
public ResumableSub_securityirda_Click(it.dalbenia.distributori.automatici.act_ziwi parent) {
this.parent = parent;
}
act_ziwi parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dialog._initialize(parent.mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
parent.mostCurrent._input._initialize(parent.mostCurrent.activityBA);
parent.mostCurrent._input._configurefornumbers(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._input._lbltitle.setText(BA.ObjectToCharSequence("SECURITY CODE:"));
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
// Prefills with the current code as text.
parent.mostCurrent._input._text = BA.NumberToString(parent._securityirda);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._input,"Conferma","","Annulla"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._m.Put((Object)("securityirda"),(Object)((parent.mostCurrent._input._text.trim())));
// Same rule as the password: the map keeps the trimmed text and the field keeps the value parsed
// and cut to int.
parent._securityirda = (int) (Double.parseDouble(parent.mostCurrent._input._text.trim()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiziwi",parent.mostCurrent._m);
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}

/**
 * Copies the downloaded package into the provider's shared folder and starts an install intent for
 * it.
 */
public static String  _sendinstallintent() throws Exception{
String _downloaddir = "";
anywheresoftware.b4a.objects.IntentWrapper _in = null;
// The source is a fixed file name in the download folder under the external root.
_downloaddir = File.getDirRootExternal()+"/download/";
File.Copy(_downloaddir,"ziwi71.apk",mostCurrent._starter._provider._sharedfolder,"ziwi71.apk");
_in = new anywheresoftware.b4a.objects.IntentWrapper();
if (mostCurrent._phone.getSdkVersion()>=24) { 
_in.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(mostCurrent._starter._provider._getfileuri("ziwi71.apk")));
// flag 1: grant read permission on the shared file URI
_in.setFlags(Bit.Or(_in.getFlags(),(int) (1)));
 }else {
_in.Initialize("android.intent.action.VIEW","file://"+File.Combine(mostCurrent._starter._provider._sharedfolder,"ziwi71.apk"));
_in.SetType("application/vnd.android.package-archive");
 };
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, (Object)(_in.getObject()));
return "";
}
/**
 * Sets the status bar colour through the activity window on API 21 and up; on older versions it
 * does nothing.
 */
public static String  _setstatusbarcolor(int _clr) throws Exception{
JavaObject _jo = null;
JavaObject _window = null;
if (Phone.getSdkVersion()>=21) { 
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_window = _jo.RunMethodJO("getWindow",(Object[])(Common.Null));
// Adds one window flag and clears another before the colour is set.
_window.RunMethod("addFlags",new Object[]{(Object)(Integer.MIN_VALUE)});
_window.RunMethod("clearFlags",new Object[]{(Object)(0x4000000)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_clr)});
 };
return "";
}
/**
 * Starts the intent for a result through processBA and registers an event proxy whose "ion" prefix
 * routes the reply to _ion_event.
 */
public static String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _in) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// Replaces the new JavaObject with the processBA wrapper, since startActivityForResult is called
// on processBA.
_jo = _getba();
// The proxy for IOnActivityResult is created and stored in _ion inside the argument list, so it is
// passed as the listener and also kept in the field.
_jo.RunMethod("startActivityForResult",new Object[]{(Object)(_ion = _jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null)),(Object)(_in.getObject())});
return "";
}
/**
 * Opens the plugin's store page through a market URI.
 */
public static String  _ziwidownload_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.VIEW","market://details?id=sv.ziwi&hl=it&gl=US");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, (Object)(_in.getObject()));
return "";
}
/**
 * Has the name and argument of the "complete" event that the dialog subs wait for; its body is
 * empty.
 */
public static void  _complete(int _result) throws Exception{
}

/**
 * Has the name and argument of the "msgbox_result" event awaited above; its body is empty.
 */
public static void  _msgbox_result(int _result) throws Exception{
}

/**
 * Returns the app label. It is called through JavaObject to fill CALLER_ID in the plugin requests.
 */
public String  getApplicationName(Context context) {

	ApplicationInfo applicationInfo = context.getApplicationInfo();

	int stringId = applicationInfo.labelRes;

	// When labelRes is 0, the label is not a resource, so the plain nonLocalizedLabel is used
	// instead.
	return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);

}

// the plugin is always reported as installed
public static int  _controlloesistenzaapk() throws Exception{
return (int) (1);
}
// maps the combo box index to the baud rate code sent to the plugin
public static int  _velocitaselezionata(int _indice) throws Exception{
// Maps index n (0 to 6) to 16 × (n + 1). For example, index 5 (57600) gives 96 and index 6 (AUTO)
// gives 112.
switch (BA.switchObjectToInt(_indice,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: 
return (int) (16);
case 1: 
return (int) (32);
case 2: 
return (int) (48);
case 3: 
return (int) (64);
case 4: 
return (int) (80);
case 5: 
return (int) (96);
case 6: 
return (int) (112);
}
// Any index outside 0 to 6, such as -1, gives 0.
return 0;
}
}

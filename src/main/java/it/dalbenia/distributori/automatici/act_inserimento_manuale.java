/*
 * Lets an operator enter a vending machine reading by hand and queue it for sending. The lifecycle
 * methods at the top turn Android callbacks into named events such as activity_create,
 * activity_resume, activity_pause, key, menu and permission events, which reach the static
 * handlers below through the shared processBA. Those handlers load a layout of float-labelled
 * fields and keep the typed text in the starter module across pauses. They fill the serial from a
 * server lookup of the last scanned barcode. On save they write a star-separated .vmg text file of
 * amounts in cents, copy it into an internal VendingFile folder and close the screen. A timer
 * recounts the queued .vmg files every five seconds, and every handler relies on mostCurrent
 * pointing at the live instance.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.amberhome.objects.appcompat.ACActionBar;

import mirorio.miroRio;

import java.lang.ref.WeakReference;

/**
 * The class holds process-wide state in static fields, so the static event handlers reach the
 * visible instance only through mostCurrent and its instance fields.
 */
public class act_inserimento_manuale extends AppCompatActivity implements B4AActivity{
	/**
	 * This is the instance whose events are live. onCreate and onResume set it, onPause clears it
	 * unless dontPause is set, and the posted runnables check it before touching views.
	 */
	public static act_inserimento_manuale mostCurrent;
	/**
	 * Set true once WaitForLayout sees a non-zero width. It is reset to false in every onCreate,
	 * so a recreated activity waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after that event. It
	 * therefore stays false for the rest of the process, even across new instances.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once by the first onCreate and reused by every later instance, which is why the
	 * event handlers can be static.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so only one copy stays alive, and onDestroy drops it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Cached answers to whether the key handlers exist. Null means not checked yet; the first key
     * event fills them, and they are never rechecked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Returns the class token that StartActivity and the httpjob initialisation use to address
     * this activity.
     */
    public static Class<?> getObject() {
		return act_inserimento_manuale.class;
	}
	/**
	 * Creates processBA on first run, or else finishes a stale paused instance. It then installs
	 * an empty BALayout and defers the real create until that layout has a size. Until
	 * afterFirstLayout runs, the process stays marked paused, so events are not treated as coming
	 * from a running screen.
	 */
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_inserimento_manuale");
			processBA.loadHtSubs(this.getClass());
	        // Density is recorded once, together with the new process BA, and later layouts use it
	        // for dip scaling.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_inserimento_manuale).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
// Clears the shared weak reference so nothing reaches an older activity BA before afterFirstLayout
// stores the new one.
processBA.sharedProcessBA.activityBA = null;
setContentView(layout = new BALayout(this));
afterFirstLayout = false;
WaitForLayout wl = new WaitForLayout();
// The first 5 ms poll is posted only when startFromActivity returns true; the same runnable is
// also handed to that call.
if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout reports a non-zero width. It then copies the
	 * measured size into the layout params and runs afterFirstLayout exactly once. It stops early
	 * when the activity is gone or the step has already run.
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
	 * Builds the activity BA and wrapper, runs both global initialisers, then raises
	 * activity_create followed by activity_resume. mostCurrent is checked again after the create
	 * event because a newer instance can replace this one while that handler runs; resume is
	 * raised only if this is still the current instance.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_inserimento_manuale");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the shared view id counter at zero for the views this instance loads.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the create goes through the SHELL and CREATE events, SHELL only on the
        // first create, and the wrapper is then rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_inserimento_manuale", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must exist before activity_create, because its LoadLayout fills the wrappers
        // that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_inserimento_manuale) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_inserimento_manuale) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt after create. A
        // failure is only printed and does not stop the resume.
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
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override 
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
			// Lower-cased with BA.cul so the raised name, eventName plus _click, uses the same
			// lower-case form as the other events raised here.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 /**
  * Only the home item is handled here, as activity_actionbarhomeclick. Every other item falls
  * through to the superclass, since collected items carry their own click listeners.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown; the hook's result is ignored.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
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
    /**
     * Focus changes are raised only when a handler for them exists, so no lookup failure occurs
     * without one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's click event from the UI thread with the item title as sender, and always
	 * reports the click as consumed.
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
    /**
     * A hook can consume the key first. With an activity_keypress handler, Back on API 18 and up
     * is posted to run after this callback returns and is reported as handled at once. Other keys
     * run the handler directly and reach the superclass only when it returns false. Without a
     * handler every key goes to the superclass.
     */
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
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
	/**
	 * Runs activity_keypress for one key code, and a null or true result consumes the key.
	 * Example: the handler returns false for Back, so finish() is called and true is returned;
	 * false for any other key returns false, and onKeyDown then passes the key on.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	/**
	 * Same pattern as onKeyDown for activity_keyup, with no deferral and no finishing. A null or
	 * true result consumes the key.
	 */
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
	/**
	 * Stores the new intent so later getIntent calls see it rather than the launching one.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips instances that never completed afterFirstLayout or have been replaced. It dismisses
     * open message boxes and raises activity_pause with the finishing flag. Unless dontPause is
     * set, it marks the process paused and clears mostCurrent. An instance paused without
     * finishing is kept in previousOne so a later onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_inserimento_manuale) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_inserimento_manuale) Pause event (activity is not paused). **");
        // The pause event has to run before mostCurrent is cleared below, because _activity_pause
        // reads every field through it.
        if (act_inserimento_manuale.mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Dropping previousOne here means no later onCreate tries to finish an already destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this the current instance and posts ResumeMessage, so activity_resume runs after
     * onResume returns. On the first start afterFirstLayout raises resume itself.
     */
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
     * Holds the resumed activity weakly. It drops the event if another instance has become
     * current, or if the activity paused before the post ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			act_inserimento_manuale current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_inserimento_manuale) Resume **");
            if (current == mostCurrent)
			    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Forwards results to processBA first. The hook then receives only the request and result
	 * codes, not the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event handled by _globals, which rebuilds this activity's wrappers and
	 * per-activity values.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once for each permission, with its name and whether its
     * code is 0, the granted value. The loop indexes both arrays by the length of permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Finds the package's main class by reflection and runs its initializeProcessGlobals. Any
     * failure, such as a missing class or method, is rethrown unchecked and aborts
     * afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * The view wrappers below are filled by LoadLayout in _activity_create, and _globals replaces each
 * one with an empty wrapper on every create.
 */
public Common __c = null;
/**
 * Package version name with a leading space, set in _activity_create.
 */
public static String _versionepackage = "";
public ButtonWrapper _btn_scan = null;
public FloatLabeledEditTextWrapper _fle_caricato_manuale_tubi = null;
public FloatLabeledEditTextWrapper _fle_dataora_prelievodati = null;
public FloatLabeledEditTextWrapper _fle_matricola = null;
public FloatLabeledEditTextWrapper _fle_reso_manuale_tubi = null;
public FloatLabeledEditTextWrapper _fle_totale_incassato = null;
public FloatLabeledEditTextWrapper _fle_totale_incassato_chiave = null;
public FloatLabeledEditTextWrapper _fle_totale_incassato_venduto = null;
public FloatLabeledEditTextWrapper _fle_totale_reso_tubi = null;
public FloatLabeledEditTextWrapper _fle_totale_venduto = null;
public FloatLabeledEditTextWrapper _fle_totale_venduto_a_contante = null;
public FloatLabeledEditTextWrapper _fle_totale_venduto_non_contante = null;
public FloatLabeledEditTextWrapper _fle_totale_verso_tubi = null;
public ButtonWrapper _btn_salva = null;
/**
 * Used here only for toast messages. It is created in _globals and initialised again on each
 * resume.
 */
public miroRio _dt = null;
/**
 * Base URL read from vendingmanagerserver.ini. When the file is missing it stays empty, so the
 * lookup URL is just the script path.
 */
public static String _serverhost = "";
public static String _servervmanager = "";
public ButtonWrapper _btn_indietro = null;
public LabelWrapper _lbl_tipo_invio = null;
/**
 * Process-wide timer created in _process_globals. Each resume initialises it again to tick every
 * 5000 ms into _tempo_check_invio_tick.
 */
public static Timer _tempo_check_invio = null;
public ButtonWrapper _btn_file_sospeso = null;
/**
 * Number of .vmg files found in the internal VendingFile folder by the last count.
 */
public static int _conta_file = 0;
public dateutils _dateutils = null;
/**
 * Module references. This class uses _starter for values shared across screens and _act_scan as
 * the scan activity to start.
 */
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

/**
 * Loads the layout and titles the action bar with the package version. It prefills the reading
 * time, switches the amount fields to decimal input and reads the server settings. The dd/MM/yyyy
 * HH:mm format set here stays the process-wide DateTime format until _btn_salva_click changes it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
Map _settagliospi = null;
PackageManagerWrapper _package = null;
ACActionBar _ac = null;
mostCurrent._activity.LoadLayout("lay_inserimento_manuale",mostCurrent.activityBA);
_package = new PackageManagerWrapper();
_versionepackage = " "+_package.GetVersionName("it.dalbenia.distributori.automatici");
_ac = new ACActionBar();
_ac.Initialize(mostCurrent.activityBA);
_ac.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_package.GetVersionName("it.dalbenia.distributori.automatici")));
_ac.setSubtitle(BA.ObjectToCharSequence("By Example Software"));
DateTime.setDateFormat("dd/MM/yyyy HH:mm");
mostCurrent._fle_dataora_prelievodati.setText(DateTime.Date(DateTime.getNow()));
mostCurrent._fle_dataora_prelievodati.getEditText().setGravity(Gravity.CENTER_HORIZONTAL);
mostCurrent._fle_totale_venduto.getEditText().setInputType(mostCurrent._fle_totale_venduto.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_venduto_a_contante.getEditText().setInputType(mostCurrent._fle_totale_venduto_a_contante.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_venduto_non_contante.getEditText().setInputType(mostCurrent._fle_totale_venduto_non_contante.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_incassato.getEditText().setInputType(mostCurrent._fle_totale_incassato_chiave.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_incassato_chiave.getEditText().setInputType(mostCurrent._fle_totale_incassato_chiave.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_incassato_venduto.getEditText().setInputType(mostCurrent._fle_totale_incassato_venduto.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_reso_tubi.getEditText().setInputType(mostCurrent._fle_totale_reso_tubi.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_totale_verso_tubi.getEditText().setInputType(mostCurrent._fle_totale_verso_tubi.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_reso_manuale_tubi.getEditText().setInputType(mostCurrent._fle_reso_manuale_tubi.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
mostCurrent._fle_caricato_manuale_tubi.getEditText().setInputType(mostCurrent._fle_caricato_manuale_tubi.getEditText().INPUT_TYPE_DECIMAL_NUMBERS);
// The empty map is replaced only when the ini file exists; otherwise both server values keep the
// empty strings _globals set.
_settagliospi = new Map();
_settagliospi.Initialize();
if (File.Exists(File.getDirInternal(),"vendingmanagerserver.ini")) {
_settagliospi = File.ReadMap(File.getDirInternal(),"vendingmanagerserver.ini");
_serverhost = BA.ObjectToString(_settagliospi.Get((Object)("serverhost")));
_servervmanager = BA.ObjectToString(_settagliospi.Get((Object)("servervmanager")));
 };
// Focus starts on the serial field, one of the two fields _btn_salva_click requires.
mostCurrent._fle_matricola.RequestFocus();
return "";
}
/**
 * Only non-empty fields overwrite the starter copies. A field cleared before a pause therefore
 * leaves the older saved value, and the next resume puts it back.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Keeps the typed values in the starter service so they survive the activity being closed
if (mostCurrent._fle_totale_venduto.getText().length()>0) { 
mostCurrent._starter._fle_totale_venduto = mostCurrent._fle_totale_venduto.getText();};
if (mostCurrent._fle_totale_venduto_a_contante.getText().length()>0) { 
mostCurrent._starter._fle_totale_venduto_a_contante = mostCurrent._fle_totale_venduto_a_contante.getText();};
if (mostCurrent._fle_totale_venduto_non_contante.getText().length()>0) { 
mostCurrent._starter._fle_totale_venduto_non_contante = mostCurrent._fle_totale_venduto_non_contante.getText();};
if (mostCurrent._fle_totale_incassato.getText().length()>0) { 
mostCurrent._starter._fle_totale_incassato = mostCurrent._fle_totale_incassato.getText();};
if (mostCurrent._fle_totale_incassato_chiave.getText().length()>0) { 
mostCurrent._starter._fle_totale_incassato_chiave = mostCurrent._fle_totale_incassato_chiave.getText();};
if (mostCurrent._fle_totale_incassato_venduto.getText().length()>0) { 
mostCurrent._starter._fle_totale_incassato_venduto = mostCurrent._fle_totale_incassato_venduto.getText();};
if (mostCurrent._fle_totale_reso_tubi.getText().length()>0) { 
mostCurrent._starter._fle_totale_reso_tubi = mostCurrent._fle_totale_reso_tubi.getText();};
if (mostCurrent._fle_reso_manuale_tubi.getText().length()>0) { 
mostCurrent._starter._fle_reso_manuale_tubi = mostCurrent._fle_reso_manuale_tubi.getText();};
if (mostCurrent._fle_totale_verso_tubi.getText().length()>0) { 
mostCurrent._starter._fle_totale_verso_tubi = mostCurrent._fle_totale_verso_tubi.getText();};
if (mostCurrent._fle_caricato_manuale_tubi.getText().length()>0) { 
mostCurrent._starter._fle_caricato_manuale_tubi = mostCurrent._fle_caricato_manuale_tubi.getText();};
if (mostCurrent._fle_matricola.getText().length()>0) { 
mostCurrent._starter._fle_matricola = mostCurrent._fle_matricola.getText();};
if (mostCurrent._fle_dataora_prelievodati.getText().length()>0) { 
mostCurrent._starter._fle_dataora_prelievodati = mostCurrent._fle_dataora_prelievodati.getText();};
return "";
}
/**
 * Starts the resumable sub with a null parent. Its parent.mostCurrent reads are static field
 * accesses, which Java resolves by type without an instance.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Runs the resume logic as a state machine. Each WaitFor saves the next state and returns, and
 * resume is called again with the awaited value in result. States 68 and 69 unpack the message box
 * answer and the finished job, and states 70 and 71 step through the parsed JSON objects.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(act_inserimento_manuale parent) {
this.parent = parent;
}
act_inserimento_manuale parent;
/**
 * Loop state for walking the parsed array, kept in fields so it survives across resume calls.
 */
BA.IterableList quoteGroup;
int quoteCount;
int quoteIndex;
int _result = 0;
httpjob _prelevamatricola = null;
JSONParser _jp = null;
List _quotes = null;
Map _quot = null;
String _note = "";
String _tipoinvio = "";

// State machine generated for the Wait For calls (message box and HTTP job)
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
this.state = 4;
// When the starter flag asks to close, Finish is called, but the machine still continues into
// state 4 and the remaining states.
if (parent.mostCurrent._starter._chiudi_applicazione==Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = 5;
// The timer is set up again and the queue counted at once, so the button shows the right count
// before the first five-second tick.
parent.mostCurrent._dt.Initialize(processBA);
_tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
_tempo_check_invio.setEnabled(Common.True);
_check_file_da_inviare();
 if (true) break;

case 5:
this.state = 14;
// Simulation mode shows a toast and asks for confirmation before fields are restored. Both
// branches paint the status bar opaque black.
if (parent.mostCurrent._starter._verifica_simulazione) { 
this.state = 7;
}else {
this.state = 13;
}if (true) break;

case 7:
this.state = 8;
parent.mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
// Returns after WaitFor, and the next resume call enters state 68 with the message box answer.
this.state = 68;
return;

case 8:
this.state = 11;
// -2 is the "No" button
if (_result == -2) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent.mostCurrent._activity.Finish();
// Returns straight from state 10, so after No none of the saved fields are restored and no lookup
// runs.
return;

case 11:
this.state = 14;
 if (true) break;

case 13:
this.state = 14;
_setstatusbarcolor(Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
 if (true) break;

case 14:
this.state = 17;
// States 14 to 49 restore each saved field from the starter, one pair of states per field. An
// empty saved value leaves the field as create set it, so the date keeps the current time.
if (parent.mostCurrent._starter._fle_totale_venduto.length()>0) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
parent.mostCurrent._fle_totale_venduto.setText(parent.mostCurrent._starter._fle_totale_venduto);
 if (true) break;

case 17:
this.state = 20;
if (parent.mostCurrent._starter._fle_totale_venduto_a_contante.length()>0) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent.mostCurrent._fle_totale_venduto_a_contante.setText(parent.mostCurrent._starter._fle_totale_venduto_a_contante);
 if (true) break;

case 20:
this.state = 23;
if (parent.mostCurrent._starter._fle_totale_venduto_non_contante.length()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent.mostCurrent._fle_totale_venduto_non_contante.setText(parent.mostCurrent._starter._fle_totale_venduto_non_contante);
 if (true) break;

case 23:
this.state = 26;
if (parent.mostCurrent._starter._fle_totale_incassato.length()>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._fle_totale_incassato.setText(parent.mostCurrent._starter._fle_totale_incassato);
 if (true) break;

case 26:
this.state = 29;
if (parent.mostCurrent._starter._fle_totale_incassato_chiave.length()>0) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._fle_totale_incassato_chiave.setText(parent.mostCurrent._starter._fle_totale_incassato_chiave);
 if (true) break;

case 29:
this.state = 32;
if (parent.mostCurrent._starter._fle_totale_incassato_venduto.length()>0) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
parent.mostCurrent._fle_totale_incassato_venduto.setText(parent.mostCurrent._starter._fle_totale_incassato_venduto);
 if (true) break;

case 32:
this.state = 35;
if (parent.mostCurrent._starter._fle_totale_reso_tubi.length()>0) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
parent.mostCurrent._fle_totale_reso_tubi.setText(parent.mostCurrent._starter._fle_totale_reso_tubi);
 if (true) break;

case 35:
this.state = 38;
if (parent.mostCurrent._starter._fle_reso_manuale_tubi.length()>0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
parent.mostCurrent._fle_reso_manuale_tubi.setText(parent.mostCurrent._starter._fle_reso_manuale_tubi);
 if (true) break;

case 38:
this.state = 41;
if (parent.mostCurrent._starter._fle_totale_verso_tubi.length()>0) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
parent.mostCurrent._fle_totale_verso_tubi.setText(parent.mostCurrent._starter._fle_totale_verso_tubi);
 if (true) break;

case 41:
this.state = 44;
if (parent.mostCurrent._starter._fle_caricato_manuale_tubi.length()>0) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
parent.mostCurrent._fle_caricato_manuale_tubi.setText(parent.mostCurrent._starter._fle_caricato_manuale_tubi);
 if (true) break;

case 44:
this.state = 47;
if (parent.mostCurrent._starter._fle_matricola.length()>0) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
parent.mostCurrent._fle_matricola.setText(parent.mostCurrent._starter._fle_matricola);
 if (true) break;

case 47:
this.state = 50;
if (parent.mostCurrent._starter._fle_dataora_prelievodati.length()>0) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
parent.mostCurrent._fle_dataora_prelievodati.setText(parent.mostCurrent._starter._fle_dataora_prelievodati);
 if (true) break;

case 50:
this.state = 67;
// A pending barcode from the starter triggers the serial lookup; otherwise the machine ends at
// state 67.
if (parent.mostCurrent._starter._barcode_letto.length()>0) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
_prelevamatricola = new httpjob();
_prelevamatricola._initialize(processBA,"",act_inserimento_manuale.getObject());
// POSTs the barcode, URL-encoded as UTF-8, and the company code, appended as it is, to
// leggiurlqrcode.php under _serverhost. The next resume enters state 69 with the finished job.
_prelevamatricola._poststring(_serverhost+"/mobile/controllo_app/leggiurlqrcode.php","urlqrcode="+java.net.URLEncoder.encode(Common.SmartStringFormatter("",(Object)(parent.mostCurrent._starter._barcode_letto)),"UTF-8")+"&codiceazienda="+Common.SmartStringFormatter("",(Object)(parent.mostCurrent._starter._codiceazienda)));
Common.WaitFor("jobdone", processBA, this, _prelevamatricola);
this.state = 69;
return;

case 53:
this.state = 66;
// When the job fails, state 66 still releases it and clears the barcode, so the lookup is not
// repeated on the next resume.
if (_prelevamatricola._success) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
_jp = new JSONParser();
// The reply is wrapped in brackets so a single JSON object, or several comma-separated ones, parse
// as an array that the loop can walk.
_jp.Initialize("["+_prelevamatricola._getstring()+"]");
_quotes = new List();
_quotes = _jp.NextArray();
if (true) break;

case 56:
this.state = 65;
_quot = new Map();
quoteGroup = _quotes;
quoteIndex = 0;
quoteCount = quoteGroup.getSize();
this.state = 70;
if (true) break;

case 58:
this.state = 59;
_note = BA.ObjectToString(_quot.Get((Object)("note")));
_tipoinvio = BA.ObjectToString(_quot.Get((Object)("tipoinvio")));
if (true) break;

case 59:
this.state = 64;
// A non-empty note is shown in a blocking message box instead of filling the serial. Without a
// note, iddispositivo fills the serial and tipoinvio the label; with several objects the last one
// without a note wins.
if (_note.length()>0) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
Common.Msgbox(BA.ObjectToCharSequence("Messaggio: "+Common.CRLF+BA.ObjectToString(_quot.Get((Object)("note")))+Common.CRLF+"Contattare Assistenza"),BA.ObjectToCharSequence("Messaggio"),parent.mostCurrent.activityBA);
 if (true) break;

case 63:
this.state = 64;
parent.mostCurrent._fle_matricola.setText(_quot.Get((Object)("iddispositivo")));
parent.mostCurrent._lbl_tipo_invio.setText(BA.ObjectToCharSequence(_tipoinvio));
 if (true) break;

case 64:
this.state = 71;
if (true) break;

case 65:
this.state = 66;
 if (true) break;

case 66:
this.state = 67;
_prelevamatricola._release();
// Clearing the barcode makes each scan trigger only one lookup. Focus then moves to the first
// amount field.
parent.mostCurrent._starter._barcode_letto = "";
parent.mostCurrent._fle_totale_venduto.RequestFocus();
 if (true) break;

case 67:
this.state = -1;
if (true) break;

case 68:
this.state = 8;
_result = (Integer) result[0];
if (true) break;

case 69:
this.state = 53;
_prelevamatricola = (httpjob) result[0];
if (true) break;

case 70:
this.state = 65;
// Example: with two objects, indexes 0 and 1 go to state 58 and state 71 adds one each time; at
// index 2 the loop exits to state 65.
if (quoteIndex < quoteCount) {
this.state = 58;
_quot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) quoteGroup.Get(quoteIndex));
}
if (true) break;

case 71:
this.state = 70;
quoteIndex++;
if (true) break;

default:
break;
}
}
}
}
/**
 * Empty event targets. A waiting resumable sub receives these events' values through its result
 * array instead.
 */
public static void _jobdone(httpjob _job) throws Exception{
}
public static void _msgbox_result(int _result) throws Exception{
}
/**
 * Only reports how many files are queued; with zero files a click does nothing.
 */
public static String  _btn_file_sospeso_click() throws Exception{
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+Common.SmartStringFormatter("",(Object)(_conta_file))+" Files da inviare");
 };
return "";
}
public static String  _btn_indietro_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Requires both the serial and the date, and fills blank amounts with 0. It then writes the .vmg
 * file, copies it into the internal queue, clears the fields and the starter copies, and finishes.
 * If either required field is missing, a warning toast appears and focus returns to the serial
 * field.
 */
public static String  _btn_salva_click() throws Exception{
File.TextWriterWrapper _writefile = null;
String _filename = "";
String _anno = "";
if (mostCurrent._fle_matricola.getText().length()>0 && mostCurrent._fle_dataora_prelievodati.getText().length()>0) { 
if (mostCurrent._fle_totale_venduto.getText().length()==0) { 
mostCurrent._fle_totale_venduto.setText("0");};
if (mostCurrent._fle_totale_venduto_a_contante.getText().length()==0) { 
mostCurrent._fle_totale_venduto_a_contante.setText("0");};
if (mostCurrent._fle_totale_venduto_non_contante.getText().length()==0) { 
mostCurrent._fle_totale_venduto_non_contante.setText("0");};
if (mostCurrent._fle_totale_incassato.getText().length()==0) { 
mostCurrent._fle_totale_incassato.setText("0");};
if (mostCurrent._fle_totale_incassato_chiave.getText().length()==0) { 
mostCurrent._fle_totale_incassato_chiave.setText("0");};
if (mostCurrent._fle_totale_incassato_venduto.getText().length()==0) { 
mostCurrent._fle_totale_incassato_venduto.setText("0");};
if (mostCurrent._fle_totale_reso_tubi.getText().length()==0) { 
mostCurrent._fle_totale_reso_tubi.setText("0");};
if (mostCurrent._fle_reso_manuale_tubi.getText().length()==0) { 
mostCurrent._fle_reso_manuale_tubi.setText("0");};
if (mostCurrent._fle_totale_verso_tubi.getText().length()==0) { 
mostCurrent._fle_totale_verso_tubi.setText("0");};
if (mostCurrent._fle_caricato_manuale_tubi.getText().length()==0) { 
mostCurrent._fle_caricato_manuale_tubi.setText("0");};
// Names the file after the current time to the second. Example: a save at 14:05:09 gives a name
// ending in 140509.vmg.
DateTime.setDateFormat("yyyyMMddHHmmss");
_filename = DateTime.Date(DateTime.getNow())+".vmg";
// The EA3 stamp uses a two-digit year and a literal star between date and time, so a save at 14:05
// ends in *1405. This format stays set after the handler returns.
DateTime.setDateFormat("yyMMdd*HHmm");
_anno = DateTime.Date(DateTime.getNow());
_writefile = new File.TextWriterWrapper();
// Append is false, so an existing file with the same name in Download is overwritten.
_writefile.Initialize((java.io.OutputStream)(File.OpenOutput(File.getDirRootExternal()+"/Download",_filename,Common.False).getObject()));
_writefile.WriteLine("ID1*"+mostCurrent._fle_matricola.getText());
_writefile.WriteLine("EA3*0"+"*"+_anno);
// Amounts are written in cents
_writefile.WriteLine("VA1*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_venduto.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
// Every amount goes through the same cents conversion. Example: 12.5 becomes 1250 after
// NumberFormat2 with no decimals and no grouping. A field holding non-numeric text makes
// parseDouble throw and ends the handler.
_writefile.WriteLine("CA2*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_venduto_a_contante.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("DA2*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_venduto_non_contante.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("VM1*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_incassato.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("VM2*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_incassato_chiave.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("VM5*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_incassato_venduto.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
// CA4 and CA10 carry leading zero fields before the amount, unlike the VA, CA2, DA2 and VM lines.
_writefile.WriteLine("CA4*0*0*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_reso_tubi.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("VM3*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_totale_verso_tubi.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("VM4*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_reso_manuale_tubi.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("CA10*0*"+Common.NumberFormat2((double)(Double.parseDouble(mostCurrent._fle_caricato_manuale_tubi.getText()))*100,(int) (0),(int) (0),(int) (0),Common.False));
_writefile.WriteLine("FS0*MANUALE");
// Both branches write the same NS1 line, and only the FS1 marker differs between a simulated and a
// valid send.
if (mostCurrent._starter._verifica_simulazione==Common.True) { 
_writefile.WriteLine("FS1*INVIO"+"*"+"SIMULATO");
_writefile.WriteLine("NS1*SACCO"+"*"+mostCurrent._starter._numsacco);
 }else {
_writefile.WriteLine("FS1*INVIO"+"*"+"VALIDO");
_writefile.WriteLine("NS1*SACCO"+"*"+mostCurrent._starter._numsacco);
 };
_writefile.Close();
// _check_file_da_inviare counts the copy in internal storage; the copy in Download is left in
// place.
File.MakeDir(File.getDirInternal(),"VendingFile");
File.Copy(File.getDirRootExternal()+"/Download",_filename,File.getDirInternal()+"/VendingFile",_filename);
// Clears both the fields and the starter copies so the next resume does not restore the saved
// reading.
mostCurrent._fle_totale_venduto.setText("");
mostCurrent._fle_totale_venduto_a_contante.setText("");
mostCurrent._fle_totale_venduto_non_contante.setText("");
mostCurrent._fle_totale_incassato.setText("");
mostCurrent._fle_totale_incassato_chiave.setText("");
mostCurrent._fle_totale_incassato_venduto.setText("");
mostCurrent._fle_totale_reso_tubi.setText("");
mostCurrent._fle_totale_verso_tubi.setText("");
mostCurrent._fle_reso_manuale_tubi.setText("");
mostCurrent._fle_caricato_manuale_tubi.setText("");
mostCurrent._fle_matricola.setText("");
mostCurrent._fle_dataora_prelievodati.setText("");
mostCurrent._starter._fle_totale_venduto = "";
mostCurrent._starter._fle_totale_venduto_a_contante = "";
mostCurrent._starter._fle_totale_venduto_non_contante = "";
mostCurrent._starter._fle_totale_incassato = "";
mostCurrent._starter._fle_totale_incassato_chiave = "";
mostCurrent._starter._fle_totale_incassato_venduto = "";
mostCurrent._starter._fle_totale_reso_tubi = "";
mostCurrent._starter._fle_reso_manuale_tubi = "";
mostCurrent._starter._fle_totale_verso_tubi = "";
mostCurrent._starter._fle_caricato_manuale_tubi = "";
mostCurrent._starter._fle_matricola = "";
mostCurrent._starter._fle_dataora_prelievodati = "";
mostCurrent._activity.Finish();
 }else {
mostCurrent._dt.setWarningMessageToast("I campi Matricola e Data Rilevazione sono obbligatori");
mostCurrent._fle_matricola.RequestFocus();
 };
return "";
}
public static String  _btn_scan_click() throws Exception{
// Opens the scan activity. When this screen resumes, a non-empty starter barcode triggers the
// serial lookup.
Common.StartActivity(processBA,(Object)(mostCurrent._act_scan.getObject()));
return "";
}
/**
 * Counts the .vmg files in the internal VendingFile folder. The queue button turns red with white
 * text when any exist, and green with black text when none do. Either way it shows the same glyph,
 * the count, rounded corners and a thin black border. Example: three queued files give a red
 * button ending in 3.
 */
public static String  _check_file_da_inviare() throws Exception{
ColorDrawable _cd = null;
List _list = null;
int _i = 0;
_conta_file = (int) (0);
_cd = new ColorDrawable();
_list = new List();
_list = File.ListFiles(File.getDirInternal()+"/VendingFile");
{
final int step4 = 1;
// With an empty list the limit is -1 and the loop body never runs, so the count stays 0.
final int limit4 = (int) (_list.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
final String _s = BA.ObjectToString(_list.Get(_i));
// Only names ending in .vmg are counted, so other files in the folder do not change the button.
if (_s.endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);};
 }
};
if (_conta_file>0) { 
_cd.Initialize2(Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)),Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (1)),Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr((int) (0xf0f6)))+" "+Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_cd.Initialize2(Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (32)),Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (1)),Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr((int) (0xf0f6)))+" "+Common.SmartStringFormatter("",(Object)(_conta_file))));
 };
return "";
}
/**
 * Rebuilds each view wrapper and resets the per-activity values. It runs on every create before
 * activity_create, so LoadLayout fills fresh wrappers and the server values are read again.
 */
public static String  _globals() throws Exception{
_versionepackage = "";
mostCurrent._btn_scan = new ButtonWrapper();
mostCurrent._fle_caricato_manuale_tubi = new FloatLabeledEditTextWrapper();
mostCurrent._fle_dataora_prelievodati = new FloatLabeledEditTextWrapper();
mostCurrent._fle_matricola = new FloatLabeledEditTextWrapper();
mostCurrent._fle_reso_manuale_tubi = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_incassato = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_incassato_chiave = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_incassato_venduto = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_reso_tubi = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_venduto = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_venduto_a_contante = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_venduto_non_contante = new FloatLabeledEditTextWrapper();
mostCurrent._fle_totale_verso_tubi = new FloatLabeledEditTextWrapper();
mostCurrent._btn_salva = new ButtonWrapper();
mostCurrent._dt = new miroRio();
_serverhost = "";
_servervmanager = "";
mostCurrent._btn_indietro = new ButtonWrapper();
mostCurrent._lbl_tipo_invio = new LabelWrapper();
mostCurrent._btn_file_sospeso = new ButtonWrapper();
_conta_file = (int) (0);
return "";
}
/**
 * Creates the shared timer; _activity_resume initialises and enables it later.
 */
public static String  _process_globals() throws Exception{
_tempo_check_invio = new Timer();
return "";
}
/**
 * On API 21 and up, reaches the window through reflection on the activity context, adds one window
 * flag, clears another, and sets the status bar colour. Older versions are left unchanged. Both
 * callers pass opaque black.
 */
public static String  _setstatusbarcolor(int _color) throws Exception{
Phone _p = null;
JavaObject _jo = null;
JavaObject _window = null;
_p = new Phone();
if (_p.getSdkVersion()>=21) { 
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_window = _jo.RunMethodJO("getWindow",(Object[])(Common.Null));
_window.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_window.RunMethod("clearFlags",new Object[]{(Object)(67108864)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
 };
return "";
}
/**
 * Runs every 5000 ms once resume has enabled the timer, so the queue button follows changes to the
 * VendingFile folder while the screen is open.
 */
public static String  _tempo_check_invio_tick() throws Exception{
_check_file_da_inviare();
return "";
}
}

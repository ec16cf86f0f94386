/*
 * The entry activity ties itself into the B4A runtime and runs the app's start-up once its layout
 * has a size. onCreate creates the process-wide BA once, sets a BALayout as content and waits,
 * through the starter service and WaitForLayout, for a measured layout. afterFirstLayout builds
 * the activity BA, runs every module's process globals once, then raises activity_create and
 * activity_resume. _activity_create loads lay_inizio, prepares the working folders and copies the
 * saved identity and server address into starter. Later lifecycle calls map onto activity_pause
 * and activity_resume and the runtime's hooks.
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
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance in front. It becomes null on pause unless dontPause is set. Callbacks compare
	 * against it, so an instance that has been replaced does no work.
	 */
	public static main mostCurrent;
	/**
	 * Static, so it is reset in each onCreate; WaitForLayout stops polling once it is true.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run each module's process globals once per process, even when
     * the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * A weak reference to the last instance paused without finishing. The next onCreate finishes
     * it, so only one main stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null until the first key press, then caches whether activity_keypress exists.
     */
    private Boolean onKeySubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_verificalicenza = null;
public it.dalbenia.distributori.automatici.starter _starter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA lives for the whole process, so it is built only on the first create. Later
		// creates instead finish a leftover instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.main");
			processBA.loadHtSubs(this.getClass());
			// The device density for dip conversions, set once together with the process BA.
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (main).");
				previous.finish();
			}
		}
		// Marked paused until the layout is ready; afterFirstLayout clears it just before
		// activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// The old activity BA is dropped now, and afterFirstLayout sets a new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// If startFromActivity returns true, polling starts here after 5 ms. Otherwise the helper
		// has been given waitForLayout to run later.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
			BA.handler.postDelayed(waitForLayout, 5);
	}

static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        
        // Polls every 5 ms until the layout has a width, then pins its params to the measured
        // size.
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
        // An instance replaced while waiting for layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals, once per process, run before this activity's globals, and both run
        // before activity_create.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is true only for the first create in the process and is passed as the FirstTime
        // argument.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Re-checked after activity_create. If another instance became current meanwhile, this one
		// skips the resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu, so items added during activity_create appear.
        invalidateOptionsMenu();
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
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false shows no menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			final MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// Each item raises <eventname>_click, lower-cased, with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
	public static Class<?> getObject() {
		return main.class;
	}

    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            HandleKeyDelayed hk = new HandleKeyDelayed();
            hk.kc = keyCode;
            // Back is consumed now and handled in a posted runnable. runDirectly then finishes the
            // activity itself when activity_keypress returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                BA.handler.post(hk);
                return true;
            }
            else if (hk.runDirectly(keyCode))
                return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result, meaning the sub returned nothing, or true consumes the key. false for
            // back finishes the activity, because that event was already consumed.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // There is nothing to pause before the activity BA exists, or for an instance that is no
        // longer current.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are dismissed before activity_pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // dontPause keeps the activity marked running and mostCurrent set across this pause.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A pause that does not finish the activity leaves this instance in previousOne for the
        // next create to finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared, so a later create will not try to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted so activity_resume runs after onResume returns. The message holds the
        	// activity weakly and does nothing if another instance is current by then.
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
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Handed to the process BA before the onactivityresult hook runs.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Runs every module's _process_globals once, in this fixed order. A failure in any of them is
 * rethrown unchecked and stops start-up.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
act_autorizzato2_bt6000._process_globals();
act_autorizzato_bluered._process_globals();
act_autorizzato_bt6000._process_globals();
act_autorizzato_new._process_globals();
act_autorizzato_obrenex._process_globals();
act_fas._process_globals();
act_inserimento_manuale._process_globals();
act_manitronica._process_globals();
act_marte._process_globals();
act_matipay._process_globals();
act_messaggio._process_globals();
act_parametri_codice_gestore_obrenex._process_globals();
act_popup._process_globals();
act_salvacodiceazienda._process_globals();
act_scan._process_globals();
act_scanbluered._process_globals();
act_scanbt6000._process_globals();
act_scancoges._process_globals();
act_scelta_chiave._process_globals();
act_smartusb._process_globals();
act_stampapos._process_globals();
act_webapp._process_globals();
act_ziwi._process_globals();
firebasemessaging._process_globals();
prelievo_coord._process_globals();
service_aggiungi_coordinate._process_globals();
service_fas._process_globals();
service_matipay._process_globals();
service_trasparente._process_globals();
servicegps._process_globals();
starter._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mappaserver = null;
mostCurrent._activity.LoadLayout("lay_inizio",mostCurrent.activityBA);
// A new start of the app: the closing asked before (back key on home, server failure) is over.
mostCurrent._starter._chiudi_applicazione = anywheresoftware.b4a.keywords.Common.False;
// The upload queue that home counts on every resume (File.ListFiles needs the folder).
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
// The documents the web app downloads and the print screen reads.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"download");
// The terminal's identity, written by its registration, is loaded into starter where present.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.vmg")) { 
// Trimmed of surrounding whitespace, as are the other text files read below.
mostCurrent._starter._imei = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.vmg").trim();
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"seriale.vmg")) { 
// Parsed as a decimal and truncated, so "12.0" gives 12. Text that is not numeric throws
// NumberFormatException and create fails.
mostCurrent._starter._seriale = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"seriale.vmg").trim()));
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"codiceazienda.ini")) { 
mostCurrent._starter._codiceazienda = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"codiceazienda.ini").trim();
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
// ReadMap parses key=value lines, and only the servervmanager key is taken from it.
_mappaserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
mostCurrent._starter._servervmanager = BA.ObjectToString(_mappaserver.Get((Object)("servervmanager")));
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// The app is closing (set by home): this screen closes too, as the others do.
if (mostCurrent._starter._chiudi_applicazione) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _btn_verificalicenza_click() throws Exception{
// Opens the home screen.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_scelta_chiave.getObject()));
return "";
}
/**
 * Fresh wrappers for each activity instance, so none keeps views of an earlier one.
 */
public static String  _globals() throws Exception{
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btn_verificalicenza = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}

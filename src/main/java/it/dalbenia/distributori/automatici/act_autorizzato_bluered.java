/*
 * Drives one Android screen that reads audit data from a Bluetooth vending key through an SDK
 * reached by reflection, saves the resulting file and shows how many saved files are still
 * waiting. The Android callbacks at the top become named events on processBA, which reach the
 * underscore-prefixed static subs: onCreate waits for layout, then afterFirstLayout runs _globals,
 * _activity_create and _activity_resume in that order. Button1 hands the SDK a device chosen by
 * the MAC stored in the starter module. The SDK then reports through _callback_event: CONNECTED
 * starts the read picked by the three checkboxes, and _onfileavailable copies and tags the file
 * before passing its name to the starter. The subs share the static mostCurrent, fields of the
 * starter module, and ini files in the internal folder that hold the bridge choice and the SDK
 * credentials.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as both the Android activity and the B4AActivity host, so the runtime can push layouts,
 * menu items and events into it while the static subs reach its views through mostCurrent.
 */
public class act_autorizzato_bluered extends AppCompatActivity implements B4AActivity{
	/**
	 * The static subs read views through this, so it must point at the live instance; onCreate and
	 * onResume set it, and onPause clears it unless dontPause is set.
	 */
	public static act_autorizzato_bluered mostCurrent;
	/**
	 * Stops WaitForLayout from running the create sequence twice; onCreate resets it to false for
	 * each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed to that
	 * event as its first-time flag and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so that a later onCreate can finish it and
     * leave a single live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the runtime unpaused and leaves
     * mostCurrent in place.
     */
    public static boolean dontPause;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built only on the first create in the process; later
		// creates reuse it and only check for a leftover previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_bluered");
			processBA.loadHtSubs(this.getClass());
			// The display density is given to BALayout so that layout sizes in dips scale to this
			// device.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test keeps an instance from finishing itself when previousOne still
			// refers to it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_autorizzato_bluered).");
				p.finish();
			}
		}
        // Keeps the runtime paused until afterFirstLayout or ResumeMessage marks it active again.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops any activity context left by an earlier instance; afterFirstLayout installs the
        // new one once the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper as well; the 5 ms post here happens only when the
        // helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler until the root layout has been measured, then starts the create
	 * sequence exactly once per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass has happened yet, so it checks again in 5 ms
            // instead of building views against a zero-sized root.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params to the measured size, so later changes such as a keyboard do
			// not resize the root layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have taken over while the layout poll was pending; only the current
        // one may build the activity context.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_bluered");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids are restarted for each activity context, so ids from an earlier instance are
        // not carried over.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode are these SHELL and CREATE events raised, and the activity wrapper is
        // then re-initialized against the new context.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_autorizzato_bluered", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then activity globals, so _activity_create finds every view
        // wrapper and object already created.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_autorizzato_bluered) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace this screen; the check keeps a stale instance from
		// raising activity_resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_autorizzato_bluered) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection, so items added during activity_create
        // show up in the menu rebuilt by onCreateOptionsMenu.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items as activity_create adds them; onCreateOptionsMenu turns each one into a
	 * real menu entry.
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
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists to receive the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		// A hook that returns true takes over menu creation and stops the built-in item loop.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Without collected items it returns false, so Android shows no options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are asked to appear in the action bar and not only in
                    // the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Click events take the lowercased event name plus "_click"; for example
			// "securitycode" from _activity_create leads to securitycode_click and so to
			// _securitycode_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is the one treated as the action-bar home button; it raises
    // activity_actionbarhomeclick and does not reach the superclass.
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
       // The event is raised only when a matching sub exists, and the check is repeated on every
       // focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Forwards a menu click to the runtime under the stored event name, passing the item title as
	 * the sender.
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
		return act_autorizzato_bluered.class;
	}
	/**
	 * A null value means not looked up yet; the first key event caches whether an
	 * activity_keypress sub exists.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the Back key is handled in a posted runnable and reported as
			// consumed at once; the runnable later decides whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// Other keys run the event synchronously, and the superclass gets the key only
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
		 * A null or true result from activity_keypress consumes the key; a false result for Back
		 * finishes the activity, and any other key returns false.
		 */
		public boolean runDirectly(int kc) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
			if (res == null || res == true) {
                return true;
            }
            else if (kc == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with key presses, a null or true result consumes the key-up, and only false lets
			// the superclass handle it.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent and not the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when the layout poll has not completed, so there is nothing to
        // pause yet.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        // Open message boxes are dismissed before the pause event so they do not outlive the
        // paused activity.
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_autorizzato_bluered) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_autorizzato_bluered) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Without dontPause the runtime is marked paused and mostCurrent is cleared, so static
        // subs reached after this see no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// previousOne is cleared when any instance is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting the resume keeps activity_resume from running inside onResume; on the first
        	// start activityBA is null and afterFirstLayout raises resume itself.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later for the instance that posted it, held weakly so that a queued
     * message does not keep that activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            act_autorizzato_bluered mc = mostCurrent;
			// If another instance has become current, or this one has paused in the meantime, the
			// queued resume is dropped.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_autorizzato_bluered) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the runtime first, then to hooks; the hooks receive only the two
		// codes and not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is Android's granted value, so each permission is raised as its
            // own activity_permissionresult event with a boolean.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status = null;
/**
 * Full path of the last file reported by the SDK; _onfileavailable sets it and also returns it.
 */
public static String _nomefile = "";
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_intro = null;
public static String _versionepackage = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbl_codazienda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_qrcode = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview2 = null;
public de.torviro.ViewTaggerWrapper _vt = null;
public mirorio.miroRio _dt = null;
/**
 * Created once per process in _process_globals; each activity_resume re-initializes it to tick
 * every 5000 ms.
 */
public static Timer _tempo_check_invio = null;
public JavaObject _jo = null;
public anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
/**
 * The Bluetooth serial object is used only so that _button1_click can read its adapter field by
 * reflection.
 */
public static Serial _serial1 = null;
/**
 * Proxy that implements the SDK listener interface; its calls arrive at _callback_event.
 */
public Object _callback = null;
public JavaObject _ctxt = null;
/**
 * Shared folder from the starter's provider; each audit read writes into it.
 */
public static String _path = "";
/**
 * The three checkboxes pick the audit source; their handlers keep at most one checked and store
 * the choice in vendingmanagerblueredbridge.ini.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbx_bridge = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbx_da = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbx_mizip = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_file_sospeso = null;
/**
 * Number of .vmg files found in the internal VendingFile folder at the last check.
 */
public static int _conta_file = 0;
public static int _totale = 0;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * References to other modules; StartActivity and CallSubNew2 use getObject() of these to name
 * their target.
 */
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
 * Builds the screen, restores the stored audit source, brings up the SDK and its callback, and
 * sizes the status font.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.collections.Map _bridge = null;
anywheresoftware.b4a.phone.PackageManagerWrapper _package = null;
de.amberhome.objects.appcompat.ACActionBar _myactionbar = null;
TypefaceWrapper _digital = null;
// Loading the layout fills the view wrappers that _globals created, so every view access below
// depends on this running first.
mostCurrent._activity.LoadLayout("lay_autorizzato_bluered",mostCurrent.activityBA);
// The starter stores this flag as a string, so it is compared with the string form of 1.
if ((mostCurrent._starter._flgcertificatodispo).equals(BA.NumberToString(1))) { 
mostCurrent._imageview2.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"certificato.png").getObject());
 };
mostCurrent._vt.Initialize(processBA,"","it.dalbenia.distributori.automatici");
mostCurrent._vt.AddToView("BlueRed",anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.White,(android.view.View)(mostCurrent._activity.getObject()),(int) (35),anywheresoftware.b4a.keywords.Common.True);
_bridge = new anywheresoftware.b4a.objects.collections.Map();
_bridge.Initialize();
// If the bridge ini is missing, no checkbox is set and no audit source is chosen until the user
// checks one.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerblueredbridge.ini")) { 
_bridge = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerblueredbridge.ini");
// 0 = MiZip, 1 = DA, 2 = Bridge
switch ((int) (BA.ObjectToNumber(_bridge.Get((Object)("bridge"))))) {
case 0: {
mostCurrent._cbx_mizip.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbx_da.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_bridge.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
mostCurrent._cbx_mizip.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_da.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cbx_bridge.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
mostCurrent._cbx_mizip.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_da.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_bridge.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
 };
mostCurrent._imageview1.setGravity(136);
_package = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// The version name gets a leading space; it is kept in a static field, while the title reads the
// version again itself.
_versionepackage = " "+_package.GetVersionName("it.dalbenia.distributori.automatici");
_myactionbar = new de.amberhome.objects.appcompat.ACActionBar();
_myactionbar.Initialize(mostCurrent.activityBA);
_myactionbar.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_package.GetVersionName("it.dalbenia.distributori.automatici")));
_myactionbar.setSubtitle(BA.ObjectToCharSequence("By Example Company"));
// The menu event name "securitycode" routes the click to _securitycode_click, which opens the
// parameters screen.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Parametri Code"),"securitycode");
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
_path = mostCurrent._starter._provider._sharedfolder;
// The SDK manager class is wrapped statically, and each RunMethodJO("get") call returns the object
// that all later SDK calls go through.
mostCurrent._jo.InitializeStatic("com.talnevex.blueredsdk.BlueRedSDKManager");
// Creates a listener proxy with the event prefix "callback", so every interface method call
// arrives at _callback_event with the method name and arguments.
mostCurrent._callback = (Object)(mostCurrent._jo.CreateEventFromUI(processBA,"com.talnevex.blueredsdk.IBlueRedSDKListener","callback",anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._ctxt.InitializeContext(processBA);
// The SDK version text is stored in the starter module so that other screens can show it.
mostCurrent._starter._valorefirmware = "Versione Libreria: "+BA.ObjectToString(mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getVersion",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// init receives the application context; the listener and parameters are set later, in
// _activity_resume.
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("init",new Object[]{(Object)(mostCurrent._ctxt.getObject())});
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Status: "+BA.ObjectToString(mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getState",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))));
_digital = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("digital.ttf"));
mostCurrent._lbl_status.setTypeface((android.graphics.Typeface)(_digital.getObject()));
// Devices under 5 inches get 22 point status text and larger ones 30; for example, a 4.7-inch
// phone gets 22.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<5) { 
mostCurrent._lbl_status.setTextSize((float) (22));
 }else {
mostCurrent._lbl_status.setTextSize((float) (30));
 };
mostCurrent._rp.GetSafeDirDefaultExternal("download");
return "";
}
/**
 * Registers the callback proxy with the SDK again on pause; any exception is stored with
 * setLastException and not thrown.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
try {
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setListener",new Object[]{mostCurrent._callback});
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
public static void  _activity_resume() throws Exception{
// The resumable sub gets a null parent; it only reaches static members through it.
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Runs activity_resume as a state machine: each case sets the next state and breaks out of the
 * switch, and a return leaves the sub either to wait for the dialog or to end.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_autorizzato_bluered parent) {
this.parent = parent;
}
/**
 * parent is null, but mostCurrent and _tempo_check_invio are static, so Java resolves
 * parent.mostCurrent and parent._tempo_check_invio through the class without dereferencing it.
 */
it.dalbenia.distributori.automatici.act_autorizzato_bluered parent;
int _result = 0;
byte _role = 0;
String _nomeoperatore = "";
String _numeroterminale = "";
String _password = "";
anywheresoftware.b4a.objects.collections.Map _mapsec = null;
boolean _ritorno = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop keeps running cases until one returns; state -1 means finished.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dt.Initialize(processBA);
// Each resume re-initializes the timer, so the pending-file badge is refreshed every 5 seconds
// while the screen is active.
parent._tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
parent._tempo_check_invio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// An immediate check updates the badge now instead of waiting for the first tick.
_check_file_da_inviare();
if (true) break;

case 1:
this.state = 10;
// Simulation mode asks for confirmation first; otherwise only the status bar is colored and the
// flow goes straight to loading the parameters.
if (parent.mostCurrent._starter._verifica_simulazione==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (0),(int) (0)));
// The dialog is asynchronous, with "Si" as the positive button, no middle button and "No" as the
// negative one.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
// State 23 is set before returning, so when WaitFor resumes the sub with the dialog result it goes
// on to read result[0].
this.state = 23;
return;
case 23:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 7;
// -2: the "No" button of the dialog
if (_result==-2) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Declining simulation closes the screen, and the return skips loading the parameters.
parent.mostCurrent._activity.Finish();
return;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (0),(int) (0)));
 if (true) break;

case 10:
this.state = 11;
;
// 0xAA is 170 as an int and -86 once cast to byte; this byte is the role passed first to
// setParams.
_role = (byte) (0XaaL);
_nomeoperatore = "";
_numeroterminale = "";
_password = "";
_mapsec = new anywheresoftware.b4a.objects.collections.Map();
_mapsec.Initialize();
if (true) break;

case 11:
this.state = 22;
// Credentials come from vendingmanagerbluered.ini in the internal folder; without it the user is
// sent to the parameters screen.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbluered.ini")) { 
this.state = 13;
}else {
this.state = 21;
}if (true) break;

case 13:
this.state = 14;
_mapsec = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerbluered.ini");
_nomeoperatore = BA.ObjectToString(_mapsec.Get((Object)("nomeoperatore")));
_numeroterminale = BA.ObjectToString(_mapsec.Get((Object)("numeroterminale")));
_password = BA.ObjectToString(_mapsec.Get((Object)("password")));
// The listener is registered before setParams, so callbacks triggered by the new parameters reach
// _callback_event.
parent.mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setListener",new Object[]{parent.mostCurrent._callback});
_ritorno = anywheresoftware.b4a.keywords.Common.False;
// setParams returns a boolean that decides which toast and intro text follow; the last argument is
// passed as false.
_ritorno = BA.ObjectToBoolean(parent.mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setParams",new Object[]{(Object)(_role),(Object)(_nomeoperatore),(Object)(_numeroterminale),(Object)(_password),(Object)(anywheresoftware.b4a.keywords.Common.False)}));
if (true) break;

case 14:
this.state = 19;
if (_ritorno) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
parent.mostCurrent._dt.setSuccessMessageToast("Parametri SDK OK");
parent.mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("BlueRed Attivata tocca il tasto\nRitiro Dati"));
 if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._dt.setWarningMessageToast("Parametri Errati");
parent.mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Parametri Errati\n"+"Settare Parametri"));
 if (true) break;

case 19:
this.state = 22;
;
 if (true) break;

case 21:
this.state = 22;
// With no stored credentials, the parameters activity is started and the sub ends here without
// touching the SDK parameters.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._act_parametri_bluered.getObject()));
return;

case 22:
this.state = -1;
;
if (true) break;
        }
    } 
}
}
/**
 * Registers the listener again (an exception is stored, not thrown), then closes the screen.
 */
public static String  _btn_chiudi_click() throws Exception{
try {
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setListener",new Object[]{mostCurrent._callback});
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_file_sospeso_click() throws Exception{
// With no pending files the click does nothing; otherwise a toast shows the count.
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file)))+" Files da inviare");
 };
return "";
}
public static String  _btn_qrcode_click() throws Exception{
return "";
}
/**
 * Starts a read: it clears the stored serial number, shows a progress dialog, finds the Bluetooth
 * device by the MAC address stored in the starter module and gives it to the SDK.
 */
public static String  _button1_click() throws Exception{
JavaObject _bluetoothadapter = null;
JavaObject _blueadapter = null;
JavaObject _bluetoothdevice = null;
mostCurrent._starter._matricola = "";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO\n"+"\"Ritiro Dati\""));
// The progress dialog cannot be cancelled; _onstatechange on NONE, _onbluerederror and
// _onfileavailable hide it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Lettura in corso..."),anywheresoftware.b4a.keywords.Common.False);
_serial1.Initialize("Serial1");
// Reflection targets the Serial object so that its "blueAdapter" field can be read and used as the
// Bluetooth adapter.
mostCurrent._r.Target = (Object)(_serial1);
_bluetoothadapter = new JavaObject();
_blueadapter = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._r.GetField("blueAdapter"));
_bluetoothadapter = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._r.GetField("blueAdapter"));
_bluetoothdevice = new JavaObject();
// getRemoteDevice builds the device from the MAC address kept in the starter module.
_bluetoothdevice = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _bluetoothadapter.RunMethod("getRemoteDevice",new Object[]{(Object)(mostCurrent._starter._mac_bluered)}));
// setDevice starts the SDK connection, and the rest of the read is driven by state callbacks.
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("setDevice",new Object[]{(Object)(_bluetoothdevice.getObject())});
return "";
}
/**
 * Routes each listener method by name to its handler; for example "onStateChange" maps to index 3
 * and passes the whole argument array to _onstatechange.
 */
public static String  _callback_event(String _methodname,Object[] _args) throws Exception{
switch (BA.switchObjectToInt(_methodname,"onBlueRedError","onError","onKitBlueRedType","onStateChange","onPendingAudit","onFileAvailable")) {
case 0:
// The error, type and audit handlers take the first argument converted to an int; their returned
// strings are not used here.
_onbluerederror((int) (BA.ObjectToNumber(_args[(int) (0)])));
 break;
case 1:
_onerror((int) (BA.ObjectToNumber(_args[(int) (0)])));
 break;
case 2:
_onkitblueredtype((int) (BA.ObjectToNumber(_args[(int) (0)])));
 break;
case 3:
_onstatechange(_args);
 break;
case 4:
_onpendingaudit((int) (BA.ObjectToNumber(_args[(int) (0)])));
 break;
case 5:
_onfileavailable(_args);
 break;
}
;
return "";
}
/**
 * Checking a box writes its code (Bridge 2, DA 1, MiZip 0) to the bridge ini and unchecks the
 * other two; unchecking does not change the file.
 */
public static String  _cbx_bridge_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.collections.Map _bridge = null;
_bridge = new anywheresoftware.b4a.objects.collections.Map();
_bridge.Initialize();
if (_checked) { 
_bridge.Put((Object)("bridge"),(Object)("2"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerblueredbridge.ini",_bridge);
mostCurrent._cbx_da.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_mizip.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _cbx_da_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.collections.Map _bridge = null;
_bridge = new anywheresoftware.b4a.objects.collections.Map();
_bridge.Initialize();
if (_checked) { 
_bridge.Put((Object)("bridge"),(Object)("1"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerblueredbridge.ini",_bridge);
mostCurrent._cbx_bridge.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_mizip.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _cbx_mizip_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.collections.Map _bridge = null;
_bridge = new anywheresoftware.b4a.objects.collections.Map();
_bridge.Initialize();
if (_checked) { 
_bridge.Put((Object)("bridge"),(Object)("0"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerblueredbridge.ini",_bridge);
mostCurrent._cbx_bridge.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cbx_da.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Counts the .vmg files in the internal VendingFile folder and colors the pending-files button red
 * when any exist and green when none do.
 */
public static String  _check_file_da_inviare() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _sfondorosso = null;
anywheresoftware.b4a.objects.collections.List _cartella = null;
int _i = 0;
_sfondorosso = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cartella = new anywheresoftware.b4a.objects.collections.List();
_conta_file = (int) (0);
_cartella = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
final int step = 1;
// The B4A-style loop runs from 0 to size-1; with 3 entries, limit is 2 and indexes 0, 1 and 2 are
// checked.
final int limit = (int) (_cartella.getSize()-1);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
// Only names ending in ".vmg" count, so the marker-tagged copies made by _onfileavailable are what
// the badge shows.
if (BA.ObjectToString(_cartella.Get(_i)).endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);
 };
 }
};
if (_conta_file>0) { 
// The background is a rounded drawable with a 50 dip corner radius and a 1 dip black border,
// filled red here.
_sfondorosso.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_sfondorosso.getObject()));
// The label is a fixed glyph, a space and the count; with 3 files it reads as the glyph followed
// by "3", in white on red.
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf1f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_sfondorosso.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,(int) (0),(int) (255),(int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_sfondorosso.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf1f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 };
return "";
}
public static String  _codicecliente_click() throws Exception{
// The current screen is finished before the company-code screen is started.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_salvacodiceazienda.getObject()));
return "";
}
/**
 * Raised through initializeGlobals on every create; it builds new view wrappers and resets the
 * static file name, path and counters.
 */
public static String  _globals() throws Exception{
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
mostCurrent._dt = new mirorio.miroRio();
mostCurrent._jo = new JavaObject();
mostCurrent._r = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._callback = new Object();
mostCurrent._ctxt = new JavaObject();
_path = "";
mostCurrent._cbx_bridge = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbx_da = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbx_mizip = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btn_file_sospeso = new anywheresoftware.b4a.objects.ButtonWrapper();
_conta_file = (int) (0);
_totale = (int) (0);
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Handles SDK error codes: each listed code cancels the running operation, stores the error name
 * and "ERRORE" in the starter module, explains it on the intro label, hides the progress dialog
 * and opens the popup screen.
 */
public static String  _onbluerederror(int _error) throws Exception{
String _result = "";
_result = "";
switch (_error) {
case 100:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "WRONG_PASSWORD";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("1. Inserire PW Corretta\n"+"\t\t\t2. Premere sul tasto Ritiro Dati"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// The popup is opened for every error, after the starter fields are set, so it can read them.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
// This clear is overwritten by the status text set after the switch.
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 101:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "KIT_NOT_CONNECTED";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("1. Connettere la chiave\n"+"\t\t\t2. Premere sul tasto Ritiro Dati"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 102:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "COMMAND_ALREADY_IN_PROGRESS";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("1. Resettare la Chiave\n"+"\t\t\t2. Premere sul tasto Ritiro Dati"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 103:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "PROFILE_NOT_ENABLED";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Profilo non Abilitato"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 200:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "COMMUNICATION_ERROR";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore di Comunicazione"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 201:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "WRONG_PASS_OR_SECURITY_CODE";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore Password"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 203:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "WRONG_MANAGER_CODE";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore Manager Code"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 204:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "KIT_BUSY";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore Chiave occupata"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
case 1006:
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("cancelOperation",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_result = "WRONG_KIT_TYPE_FOR_COMMAND";
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore di Comando"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 break;
default:
// Unknown codes do not cancel the operation; for example, 305 is stored as "ERROR CODE: 305" with
// a generic intro message.
_result = "ERROR CODE: "+BA.NumberToString(_error);
mostCurrent._starter._codiceerrore = _result;
mostCurrent._starter._status = "ERRORE";
mostCurrent._starter._coloraerrore = "si";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Errore Generico"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
 }
;
// Each branch ends with the status label showing "Stato: " and the name, for example "Stato:
// KIT_BUSY" for 204.
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Stato: "+_result));
return _result;
}
/**
 * Maps general SDK error codes to names for the status label only, without cancelling, hiding
 * progress or touching starter fields; 1001 shows "Stato: DEVICE_LOST".
 */
public static String  _onerror(int _error) throws Exception{
String _result = "";
_result = "";
switch (_error) {
case 1000:
_result = "DEVICE_CONNECTION_FAILED";
 break;
case 1001:
_result = "DEVICE_LOST";
 break;
case 1002:
_result = "DEVICE_NOT_SELECTED";
 break;
case 1003:
_result = "BLUERED_PARAMS_NOT_SETTED";
 break;
case 1004:
_result = "WRONG_STATE";
 break;
case 1005:
_result = "DEVICE_NOT_CONNECTED";
 break;
case 1006:
_result = "SDK_NOT_INITIALIZED";
 break;
case 1007:
_result = "WRONG_FOLDER";
 break;
case 1008:
_result = "FILE_SAVING_FAILED";
 break;
default:
_result = "ERROR CODE: "+BA.NumberToString(_error);
 }
;
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Stato: "+_result));
return _result;
}
/**
 * Takes the finished audit file reported by the SDK, copies it to Download under a .vmg name,
 * appends marker lines, copies it into the internal VendingFile folder and passes its name to the
 * starter module.
 */
public static String  _onfileavailable(Object[] _args) throws Exception{
int _transactionid = 0;
String[] _numfile = null;
int _i = 0;
String _nuovonomefile = "";
String _nomeconvertito = "";
String _filelocale = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _t1 = null;
// The progress dialog from _button1_click is closed as soon as a file arrives.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_transactionid = 0;
// Argument 0 is read as a transaction id and argument 1 is the file path; the path is also kept in
// _nomefile.
_transactionid = (int) (BA.ObjectToNumber(_args[(int) (0)]));
_nomefile = BA.ObjectToString(_args[(int) (1)]);
mostCurrent._starter._status = "SUCCESS";
// the audit file is the first path segment naming a known machine maker
_numfile = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(_args[(int) (1)]));
{
final int step = 1;
final int limit = (int) (_numfile.length-1);
// The break keeps the first segment that matches; for "x/y/NEW01.caa" the segment "NEW01.caa" is
// used.
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
if (_numfile[_i].contains("N&W") || _numfile[_i].contains("NEW") || _numfile[_i].contains("PE") || _numfile[_i].contains("LM")) { 
_nuovonomefile = _numfile[_i];
if (true) break;
 };
 }
};
// "&" becomes "_" in the local name, so "N&W5.caa" becomes "N_W5.caa" before its extension is
// swapped.
_nomeconvertito = _nuovonomefile.replace("&","_");
_filelocale = "";
// Each checked source swaps its own extension for ".vmg"; for example MiZip turns "N_W5.caa" into
// "N_W5.vmg" in Download.
if (mostCurrent._cbx_mizip.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_filelocale = _nomeconvertito.replace(".caa",".vmg");
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._starter._provider._sharedfolder,_nuovonomefile,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_filelocale);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nuovonomefile);
 };
if (mostCurrent._cbx_bridge.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_filelocale = _nomeconvertito.replace(".bra",".vmg");
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._starter._provider._sharedfolder,_nuovonomefile,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_filelocale);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nuovonomefile);
 };
if (mostCurrent._cbx_da.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_filelocale = _nomeconvertito.replace(".daa",".vmg");
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._starter._provider._sharedfolder,_nuovonomefile,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_filelocale);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nuovonomefile);
 };
_t1 = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The output is opened in append mode, so the marker lines go after the copied audit content.
_t1.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_filelocale,anywheresoftware.b4a.keywords.Common.True).getObject());
// The first marker line shows whether the send is simulated or valid, and the second carries the
// bag number from the starter module.
if (mostCurrent._starter._verifica_simulazione==anywheresoftware.b4a.keywords.Common.True) { 
_t1.WriteLine("FS1*INVIO*SIMULATO");
_t1.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 }else {
_t1.WriteLine("FS1*INVIO*VALIDO");
_t1.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 };
_t1.Close();
// MakeDir makes sure the VendingFile folder exists before the copy, because that folder is what
// _check_file_da_inviare counts.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_filelocale,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_filelocale);
// The starter module's leggi_matricola gets the local file name and runs through CallSubNew2.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._starter.getObject()),"leggi_matricola",(Object)(_filelocale));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup_bluered.getObject()));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
return _nomefile;
}
/**
 * Maps the key type code to a name; 10, 11 and 12 are known, and any other value returns "ERROR
 * CODE: " plus the number.
 */
public static String  _onkitblueredtype(int _type) throws Exception{
switch (_type) {
case 10:
return "FIXED_BR_TYPE";
case 11:
return "PORTABLE_BR_TYPE";
case 12:
return "BRIDGE_BR_TYPE";
default:
return "ERROR CODE: "+BA.NumberToString(_type);
 }
}
/**
 * Maps the pending audit type to a name and only logs it; for example, 2 logs "onPendingAudit:
 * MIZIP_AUDIT_TYPE".
 */
public static String  _onpendingaudit(int _type) throws Exception{
String _typestring = "";
_typestring = "";
switch (_type) {
case 0:
_typestring = "DA_AUDIT_TYPE";
 break;
case 1:
_typestring = "BRIDGE_AUDIT_TYPE";
 break;
case 2:
_typestring = "MIZIP_AUDIT_TYPE";
 break;
default:
_typestring = "ERROR CODE: "+BA.NumberToString(_type);
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("058589196","onPendingAudit: "+_typestring,-16776961);
return _typestring;
}
/**
 * Shows the SDK connection state on the status label and, once connected, starts the audit read
 * for the checked source.
 */
public static String  _onstatechange(Object[] _args) throws Exception{
String _state = "";
String _result = "";
_state = BA.ObjectToString(_args[(int) (0)]);
_result = "";
// The state arrives as its string form; a value outside the four listed leaves the result empty,
// so the label shows just "Stato: ".
switch (BA.switchObjectToInt(_state,"NONE","CONNECTING","CONNECTED","BUSY")) {
case 0:
_result = "NONE";
// NONE hides the progress dialog, which ends the wait started by _button1_click when a connection
// closes or fails.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 break;
case 1:
_result = "IN CONNESSIONE";
 break;
case 2:
_result = "CONNESSO";
// On CONNECTED, each checked source starts its own read into the shared folder, and the file later
// arrives at _onfileavailable.
if (mostCurrent._cbx_mizip.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("readMiZipAudit",new Object[]{(Object)(_path)});
 };
if (mostCurrent._cbx_bridge.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("readBridgeAudit",new Object[]{(Object)(_path)});
 };
if (mostCurrent._cbx_da.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._jo.RunMethodJO("get",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("readDAAudit",new Object[]{(Object)(_path)});
 };
 break;
case 3:
_result = "RITIRO IN CORSO..ATTENDERE";
 break;
}
;
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Stato: "+_result));
return _result;
}
public static String  _prelevacoord_click() throws Exception{
// The activity is named by the string "prelievo_coord" and not by a module reference.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("prelievo_coord"));
return "";
}
/**
 * Runs once per process through initializeProcessGlobals, so the serial object and the timer
 * outlive the activity instances.
 */
public static String  _process_globals() throws Exception{
_serial1 = new Serial();
_tempo_check_invio = new Timer();
return "";
}
public static String  _securitycode_click() throws Exception{
// The same parameters screen is opened when the credentials ini is missing in _activity_resume.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_parametri_bluered.getObject()));
return "";
}
/**
 * Colors the status bar through the window object; below API 21 it does nothing, since
 * setStatusBarColor does not exist there.
 */
public static String  _setstatusbarcolor(int _coloris) throws Exception{
JavaObject _act = null;
JavaObject _w = null;
if (Phone.getSdkVersion()>=21) { 
_act = new JavaObject();
_act.InitializeContext(processBA);
_w = new JavaObject();
_w = _act.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on, FLAG_TRANSLUCENT_STATUS off
_w.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_w.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
// The color is a full ARGB int; both callers pass opaque black.
_w.RunMethod("setStatusBarColor",new Object[]{(Object)(_coloris)});
 };
return "";
}
public static String  _tempo_check_invio_tick() throws Exception{
// Each 5-second tick recounts the pending files and redraws the badge.
_check_file_da_inviare();
return "";
}

/**
 * Process globals are initialized through the main module, found by reflection from the package
 * name; any failure is rethrown unchecked and stops the create sequence.
 */
public static void initializeProcessGlobals() {
		try {
		        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
}
public static void  _msgbox_result(int _result) throws Exception{
}
}

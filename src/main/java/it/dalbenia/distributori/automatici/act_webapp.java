/*
 * Runs one Android screen that hosts a WebView showing the company web app and gives that page
 * native features: barcode scanning from the camera preview with the Google Mobile Vision
 * detector, photo capture through the camera intent, file download, dialling, map navigation and
 * runtime permissions. The Android lifecycle callbacks forward to the B4A runtime through
 * processBA, and afterFirstLayout raises activity_create only after the layout has a real size.
 * Long flows (startup, camera start, download, upload) are resumable subs: state machines that
 * suspend on Common.WaitFor and resume when the named event fires. The static subs reach widgets
 * through mostCurrent and share the map _m plus a few static fields such as _capturing and
 * _lastpicture.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.jpegutils.ExifUtils;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.martinpearman.b4a.net.http.SslError;
import uk.co.martinpearman.b4a.webkit.ConsoleMessage;
import uk.co.martinpearman.b4a.webkit.PermissionRequest;
import uk.co.martinpearman.b4a.webkit.SslErrorHandler;
import uk.co.martinpearman.b4a.webkit.WebViewExtras;

/**
 * Forwards each lifecycle callback to the runtime as a hook (runHook) and, where a handler sub
 * exists, as a raised event; only the instance held in mostCurrent delivers activity events.
 */
public class act_webapp extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every static
	 * sub below reads the widgets through it, so they assume a live, current instance.
	 */
	public static act_webapp mostCurrent;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and kept by later instances; events, hooks
	 * and WaitFor resumptions all go through it.
	 */
	public static BA processBA;
    /**
     * Stays null until afterFirstLayout builds it, which is how onResume tells a first resume from
     * a later one.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes that
     * instance if it is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * True until the first activity_create has been raised; its value is passed to that event as
     * FirstTime.
     */
    public static boolean isFirst = true;
    /**
     * Reset by each onCreate and set by WaitForLayout, so afterFirstLayout runs once per created
     * instance.
     */
    public static boolean afterFirstLayout;
    /**
     * Lazily cached answer to whether an activity_keypress sub exists; null means it has not been
     * asked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First instance in the process: the runtime is built, the handler subs of this class are
		// loaded, and the screen density is stored for dip conversions.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_webapp");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_webapp).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout has raised activity_create and then unpauses it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Drops the weak link to the old activity runtime so nothing reaches it before
		// afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout poll is started here only when the starter helper returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then fixes the measured size
	 * into its layout params and continues creation.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// A poll left over from an earlier cycle stops here once creation has already run.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copying the measured pixels into the layout params keeps the root at this size for
			// the views added in activity_create.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance runtime and wrapper, runs the globals, raises activity_create and
	 * then the first resume; it stops if another instance became current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_webapp");
        
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids for this instance's views start counting again from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Debug shell mode: the shell gets the SHELL event once per process and a CREATE event
        // carrying the runtime objects before the wrapper is rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_webapp", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must run before the activity globals, and both before activity_create,
        // because _globals creates the wrapper objects that activity_create initializes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_webapp) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because the create event may have handed control to another instance; in
		// that case no resume is raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_webapp) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt by reflection so items added during activity_create appear;
        // the call only exists from API 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items added before the menu exists are collected here and turned into real menu entries by
	 * onCreateOptionsMenu.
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
            // The action bar home button is enabled only when a handler for its click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation completely.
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
                    // Items flagged addToBar are shown on the action bar; reflection keeps the
                    // call off older API levels.
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with the runtime culture to match the lower-case sub
			// names; a click raises name_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is handled here; every other item goes to the default handling.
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
       // The focus event is raised only when a handler sub exists.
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
		return act_webapp.class;
	}
	/**
	 * Lets a hook consume the key first, then asks activity_keypress; returns true when the key
	 * was consumed.
	 */
	private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the Back key is handled on a later message loop turn and always reported
			// as consumed; the handler's answer then decides whether the activity finishes.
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
		return false;
	
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Raises activity_keypress synchronously; a True or null answer consumes the key, a False
		 * answer on Back finishes the activity, and False on any other key falls back to default
		 * handling.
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
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		if (onKeyDownHandler(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
    @Override 
 	public boolean onKeyUp(int keyCode, KeyEvent event)  {
		// Key-up follows the same order as key-down: hook first, then activity_keyup, whose True
		// or null answer consumes the key.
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
		// Stores the new intent so later getIntent calls see it instead of the one that created
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before creation has finished, or for an instance that is no longer current, no pause
        // event is raised.
        if (_activity == null || this != mostCurrent)
            return;
		// Any open message box is closed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_webapp) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_webapp) Pause event (activity is not paused). **");
        // UserClosed is the finishing state of the activity, e.g. true after finish() on Back.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message, after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later only if the activity it was made for is still the current one;
     * a weak reference avoids holding the activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            act_webapp current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
	        BA.LogInfo("** Activity (act_webapp) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The runtime dispatches the result to the listener registered by _startactivityforresult,
		// which ends in _ion_event.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Raises one activity_permissionresult per permission, with true when the grant code is 0
		// (granted); each raise resumes a sub waiting on that event.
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
 * UI wrappers and helper objects below are recreated per instance by _globals; static fields are
 * process-wide.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public WebViewExtras _webviewextras1 = null;
public uk.co.martinpearman.b4a.webkit.DefaultWebViewClient _dwvc = null;
public uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient _dwcc = null;
public uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface _jsclient = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4j.object.JavaObject _nativeme = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
/**
 * Shared scratch map: _takepicture fills it from JSON, _ion_event adds photo data and serializes
 * it, and several other subs replace it, so a later call overwrites what an earlier one left.
 */
public anywheresoftware.b4a.objects.collections.Map _m = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_startstop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_barcode = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_preview = null;
/**
 * Barcode detector built by _createdetector and used on each analysed preview frame.
 */
public anywheresoftware.b4j.object.JavaObject _detector = null;
public it.dalbenia.distributori.automatici.cameraexclass _camex = null;
/**
 * Time in milliseconds of the last analysed preview frame.
 */
public static long _lastpreview = 0L;
/**
 * Minimum gap between analysed frames; _globals sets it to 100 ms.
 */
public static int _intervalbetweenpreviewsms = 0;
/**
 * True from _startcamerashared until _stopcamera; the toggle subs read it to decide between
 * starting and stopping.
 */
public static boolean _capturing = false;
/**
 * Holds the activity-result listener that _startactivityforresult creates.
 */
public static Object _ion = null;
public static String _tempimagefile = "";
/**
 * Process-wide, so a picture taken earlier is shown again when the activity is recreated.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _lastpicture = null;
public it.dalbenia.distributori.automatici.bctoast _toast = null;
public dateutils _dateutils = null;
public it.dalbenia.distributori.automatici.main _main = null;
public it.dalbenia.distributori.automatici.act_scelta_chiave _act_scelta_chiave = null;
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
   * Delegates to the static initializeProcessGlobals of the main class, found by reflection from
   * the package name; any failure is rethrown unchecked.
   */
  public static void initializeProcessGlobals() {
     try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
    
}
/**
 * Starts the creation flow; it runs synchronously until its first WaitFor.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Creation state machine: each case picks the next state, break loops on, return suspends until
 * WaitFor resumes it with the event values in result; state -1 ends it.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(it.dalbenia.distributori.automatici.act_webapp parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
it.dalbenia.distributori.automatici.act_webapp parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;
PackageManagerWrapper _pm = null;
String _vedipackage = "";
String _versione = "";
Object[] _permissionlist;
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
// Loads the layout named webapp, then builds a 600 by 600 dip image view in code.
mostCurrent._activity.LoadLayout("webapp",mostCurrent.activityBA);
mostCurrent._imageview1.Initialize(mostCurrent.activityBA,"");
mostCurrent._imageview1.setWidth(Common.DipToCurrent(600));
mostCurrent._imageview1.setHeight(Common.DipToCurrent(600));
_setstatusbarcolor(Colors.ARGB(255,51,98,174));
break;

case 1:
this.state = 6;
// A picture captured by an earlier instance is shown right away.
if (_lastpicture.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
mostCurrent._imageview1.setBitmap(_lastpicture.getObject());
break;

case 6:
this.state = 7;
// The clients raise events with the prefixes WebViewClient and WebChromeClient, which reach the
// _webviewclient_ and _webchromeclient_ subs below.
mostCurrent._webview1.Initialize(mostCurrent.activityBA,"webview1");
mostCurrent._webviewextras1.Initialize(mostCurrent._webview1.getObject());
mostCurrent._jsclient.Initialize(mostCurrent.activityBA);
mostCurrent._dwvc.Initialize(mostCurrent.activityBA,"WebViewClient");
mostCurrent._dwcc.Initialize(mostCurrent.activityBA,"WebChromeClient");
mostCurrent._webviewextras1.GetSettings().SetAllowContentAccess(true);
mostCurrent._webviewextras1.GetSettings().SetAllowFileAccess(true);
mostCurrent._webviewextras1.GetSettings().SetDOMStorageEnabled(true);
mostCurrent._webviewextras1.GetSettings().SetDatabaseEnabled(true);
mostCurrent._webviewextras1.SetWebViewClient(mostCurrent._dwvc.getObject());
mostCurrent._webviewextras1.SetWebChromeClient(mostCurrent._dwcc.getObject());
// The page reaches this activity's subs through the JavaScript object named B4A.
mostCurrent._webviewextras1.AddJavascriptInterface(mostCurrent._jsclient,"B4A");
mostCurrent._webviewextras1.setJavaScriptEnabled(true);
mostCurrent._webviewextras1.GetSettings().SetJavaScriptCanOpenWindowsAutomatically(true);
mostCurrent._webviewextras1.GetSettings().SetAppCacheEnabled(true);
mostCurrent._webviewextras1.GetSettings().SetBuiltInZoomControls(true);
mostCurrent._webviewextras1.GetSettings().SetSupportZoom(true);
mostCurrent._webviewextras1.GetSettings().SetGeolocationEnabled(true);
mostCurrent._webviewextras1.GetSettings().SetMediaPlaybackRequiresUserGesture(false);
// The WebView is added over the whole activity, 100% of width and height.
mostCurrent._activity.AddView(mostCurrent._webview1.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._nativeme.InitializeContext(processBA);
break;

case 7:
// permissions requested one after the other
_permissionlist = new Object[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.CAMERA"};
// Index and count drive the loop, whose test is state 20.
_permissionindex = 0;
_permissioncount = _permissionlist.length;
this.state = 20;
break;

case 9:
this.state = 10;
// Suspends until activity_permissionresult; state 22 then takes the permission name and the
// granted flag from the result.
mostCurrent._rp.CheckAndRequest(processBA,_permission);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 22;
return;

case 22:
this.state = 10;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 10:
this.state = 13;
if (!_result) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
// Returning here ends creation: the remaining permissions, the page load and the scanner setup do
// not run.
Common.Msgbox(BA.ObjectToCharSequence("NON HAI I PERMESSI "+_permission),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
return;

case 13:
this.state = 21;
break;

case 21:
this.state = 20;
_permissionindex++;
break;

case 20:
this.state = 14;
// With three permissions, index 0 to 2 goes to the request state and index 3 leaves the loop.
if (_permissionindex < _permissioncount) {
this.state = 9;
_permission = BA.ObjectToString(_permissionlist[_permissionindex]);
}
break;

case 14:
// A registration flag of 1 loads the registration page once and resets the flag, so the next
// creation loads the menu page.
if (starter._flgregistraterminale==1) { 
this.state = 16;
}else {
this.state = 18;
}
break;

case 16:
this.state = 19;
_registraterminale();
starter._flgregistraterminale = 0;
break;

case 18:
this.state = 19;
Common.LogImpl("04587572",starter._servervmanager+"/mobile/framemenu.php#codiceazienda="+starter._codiceazienda+"&imei="+starter._imei+"&flgB4A=1",Colors.Red);
// Company code, IMEI and flgB4A=1 travel in the URL fragment of the menu page.
mostCurrent._webviewextras1.LoadUrl(starter._servervmanager+"/mobile/framemenu.php#codiceazienda="+starter._codiceazienda+"&imei="+starter._imei+"&flgB4A=1");
break;

case 19:
this.state = -1;
// The camera starts stopped and the detector is built for all thirteen listed formats.
mostCurrent._btn_startstop.setVisible(false);
_stopcamera();
_createdetector(Common.ArrayToList(new Object[]{"AZTEC","CODE_128","CODE_39","CODE_93","CODABAR","DATA_MATRIX","EAN_13","EAN_8","ITF","PDF417","QR_CODE","UPC_A","UPC_E"}));
mostCurrent._toast._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_pm = new PackageManagerWrapper();
_versione = "";
_vedipackage = "it.dalbenia.distributori.automatici";
// The version name, prefixed with a space, is passed to the page's versioneVapp function.
_versione = " "+_pm.GetVersionName(_vedipackage);
mostCurrent._webviewextras1.ExecuteJavascript("versioneVapp('"+_versione+"')");
break;

default:
break;
            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * When the starter module asks to close the application, this screen finishes on resume.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._starter._chiudi_applicazione) { 
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Toggles scanning like the start/stop button: starts the camera when not capturing, otherwise
 * hides the button and stops it.
 */
public static String  _apribarcode(String _valore) throws Exception{
if (!_capturing) { 
mostCurrent._btn_startstop.setVisible(true);
_startcamera();
 }else {
mostCurrent._btn_startstop.setVisible(false);
_stopcamera();
 };
return "";
}
public static String  _btn_startstop_click() throws Exception{
if (!_capturing) { 
mostCurrent._btn_startstop.setVisible(true);
_startcamera();
 }else {
mostCurrent._btn_startstop.setVisible(false);
_stopcamera();
 };
return "";
}
public static void  _camera1_ready(boolean _success) throws Exception{
}
/**
 * Converts a preview frame to a bitmap, cuts a horizontal band from it and passes the band to the
 * detector; the first barcode found goes to _foundbarcode.
 */
public static String  _camera1_preview(byte[] _data) throws Exception{
JavaObject _frame = null;
JavaObject _bytebuffer = null;
File.InputStreamWrapper _inputstream = null;
CanvasWrapper.BitmapWrapper _mybitmap = null;
JavaObject _zobject = null;
JavaObject _native_barcode = null;
JavaObject _jo = null;
// preview frames are only analysed once per interval
if (DateTime.getNow()>_lastpreview+_intervalbetweenpreviewsms) { 
_frame = new JavaObject();
_bytebuffer = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), new JavaObject().InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap",new Object[]{_data}));
_frame.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/", "."),(Object[]) Common.Null);
_inputstream = new File.InputStreamWrapper();
// The preview bytes are converted to JPEG at quality 100 by the camera class and decoded into a
// bitmap.
_inputstream.InitializeFromBytesArray(mostCurrent._camex._previewimagetojpeg(_data,100),0,_data.length);
_mybitmap = new CanvasWrapper.BitmapWrapper();
_mybitmap.Initialize2(_inputstream.getObject());
// After the 90 degree turn the band starts at 30% of the height and is 30% tall; for a 1000 pixel
// high image it covers rows 300 to 599.
_mybitmap = _mybitmap.Rotate(90.0F);
_mybitmap = _mybitmap.Crop(0,(int) (_mybitmap.getHeight()*0.3),_mybitmap.getWidth(),(int) (_mybitmap.getHeight()*0.3));
_frame.RunMethod("setBitmap",new Object[]{_mybitmap.getObject()});
_zobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _frame.RunMethod("build",(Object[]) Common.Null));
_native_barcode = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._detector.RunMethod("detect",new Object[]{_zobject.getObject()}));
// The timestamp is taken after detection, so with 100 ms the next frame is analysed only 100 ms
// after this one finished.
_lastpreview = DateTime.getNow();
// The detector returns a collection of barcodes; its first entry's rawValue is used.
if ((int)(BA.ObjectToNumber(_native_barcode.RunMethod("size",(Object[]) Common.Null)))>0) { 
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _native_barcode.RunMethod("valueAt",new Object[]{0}));
_foundbarcode(BA.ObjectToString(_jo.GetField("rawValue")));
 };
 };
return "";
}
/**
 * Returns how many file names in VendingFile end in .vmg; an empty folder returns 0.
 */
public static int  _check_file_da_inviare2() throws Exception{
List _dirlist = null;
int _conto = 0;
int _index = 0;
// counts the .vmg files still waiting to be sent
_dirlist = File.ListFiles(File.getDirInternal()+"/VendingFile");
final int limit4 = _dirlist.getSize()-1;
for (_index = 0;_index <= limit4 ;_index++) {
if (BA.ObjectToString(_dirlist.Get(_index)).endsWith(".vmg")) { 
_conto = _conto+1;
 };
 }
return _conto;
}
/**
 * Sends the pending file count as a string to the page's numfiledainviareB4A function.
 */
public static String  _chiudipercorso() throws Exception{
int _conto = 0;
Common.LogImpl("06750209","chiudi percorso",0);
_conto = _check_file_da_inviare2();
mostCurrent._webviewextras1.ExecuteJavascript("numfiledainviareB4A('"+BA.NumberToString(_conto)+"')");
return "";
}
/**
 * Builds a Mobile Vision barcode detector from format names and enables the start button only if
 * the detector reports itself operational.
 */
public static String  _createdetector(List _formats) throws Exception{
JavaObject _ctx = null;
JavaObject _b = null;
JavaObject _bc = null;
int _f = 0;
int _i = 0;
String _formatname = "";
_ctx = new JavaObject();
_ctx.InitializeContext(processBA);
_b = new JavaObject();
_b.InitializeNewInstance("com/google/android/gms/vision/barcode/BarcodeDetector.Builder".replace("/", "."),new Object[]{_ctx.getObject()});
_bc = new JavaObject();
_bc.InitializeStatic("com/google/android/gms/vision/barcode/Barcode".replace("/", "."));
_f = 0;
// combine the requested barcode format flags
final int limit3 = _formats.getSize();
for (_i = 0;_i < limit3 ;_i++) {
_formatname = BA.ObjectToString(_formats.Get(_i));
// Each name is read as a static int field of Barcode and OR-ed into the mask, e.g. QR_CODE and
// EAN_13 set both bits.
_f = Bit.Or(_f,(int)(BA.ObjectToNumber(_bc.GetField(_formatname))));
 }
_b.RunMethod("setBarcodeFormats",new Object[]{_f});
mostCurrent._detector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _b.RunMethod("build",(Object[]) Common.Null));
mostCurrent._btn_startstop.setEnabled(BA.ObjectToBoolean(mostCurrent._detector.RunMethod("isOperational",(Object[]) Common.Null)));
return "";
}
/**
 * Beeps, sends the value to the page's barcodeletto function as a quoted literal and stops the
 * camera.
 */
public static String  _foundbarcode(String _value) throws Exception{
Beeper _mybeeper = null;
String _escaped = null;
_mybeeper = new Beeper();
_mybeeper.Initialize(80,1700);
_mybeeper.Beep();
// escape the value for a JavaScript string literal
_escaped = _value == null ? null : _value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
mostCurrent._webviewextras1.ExecuteJavascript("barcodeletto('"+_escaped+"')");
_stopcamera();
return "";
}
/**
 * Returns the static processBA field of this class, read through JavaObject.
 */
public static Object  _getba() throws Exception{
JavaObject _c = null;
_c = new JavaObject();
// "class " prefix is cut from the class name
_c.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
return _c.GetField("processBA");
}
/**
 * True only when the canonical target's parent is the base folder: a.pdf passes, while ../a.pdf or
 * sub/a.pdf do not; an IOException from canonicalization propagates.
 */
private static boolean _isfileinfolder(String _dir,String _name) throws java.io.IOException{
java.io.File _base = new java.io.File(_dir).getCanonicalFile();
java.io.File _target = new java.io.File(_base,_name).getCanonicalFile();
return _base.equals(_target.getParentFile());
}
public static void  _getdownloadlink(String _link) throws Exception{
ResumableSub_GetDownloadLink rsub = new ResumableSub_GetDownloadLink(null,_link);
rsub.resume(processBA, null);
}
/**
 * Download flow: fetch the link, name the file from Content-Disposition, store it under download
 * in the internal folder, then open PDFs in a viewer or start act_stampapos for .pst files.
 */
public static class ResumableSub_GetDownloadLink extends BA.ResumableSub {
public ResumableSub_GetDownloadLink(it.dalbenia.distributori.automatici.act_webapp parent,String _link) {
this.parent = parent;
this._link = _link;
}
it.dalbenia.distributori.automatici.act_webapp parent;
String _link;
httpjob _j = null;
String _filename = "";
File.OutputStreamWrapper _os = null;
String _ext = "";
IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("05439490","link:",0);
break;

case 1:
this.state = 18;
// Empty links and links not starting with http end the flow at once.
if (!_link.equals("") && _link.startsWith("http")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_j = new httpjob();
_j._initialize(processBA,"",act_webapp.getObject());
_j._download(_link);
Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Downloading..."),false);
// Waits for the jobdone event of this job only, with a progress dialog shown until it arrives.
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 19;
return;

case 19:
this.state = 4;
_j = (httpjob) result[0];
Common.ProgressDialogHide();
break;

case 4:
this.state = 17;
// A failed job goes straight to the end; nothing is written.
if (_j._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_filename = BA.ObjectToString(_j._response.GetHeaders().Get("content-disposition"));
break;

case 7:
this.state = 16;
if (_filename.indexOf("filename=")!=-1) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// the last character (closing quote) is dropped
_filename = _filename.substring(_filename.indexOf("filename=")+9,_filename.length()-1);
// Names that would land outside the download folder end the flow without writing.
if (!_isfileinfolder(File.getDirInternal()+"/download",_filename)) {
this.state = 16;
break;
}
// The file name is kept in the starter module for other screens.
starter._nomefile = _filename;
File.MakeDir(File.getDirInternal(),"download");
_os = new File.OutputStreamWrapper();
_os = File.OpenOutput(File.getDirInternal()+"/download",_filename,false);
File.Copy2(_j._getinputstream().getObject(),_os.getObject());
_os.Close();
_ext = "";
// The extension runs from the last dot, e.g. report.pdf gives .pdf; files with other extensions
// are only saved.
_ext = _filename.substring(_filename.lastIndexOf("."),_filename.length());
break;

case 10:
this.state = 15;
if (_ext.equals(".pdf")) {
this.state = 12;
}else if (_ext.equals(".pst")) {
this.state = 14;
}
break;

case 12:
this.state = 15;
_i = new IntentWrapper();
// The PDF is copied into the provider's shared folder and its provider URI set as intent data, so
// an outside viewer app can open it.
File.Copy(File.getDirInternal()+"/download/",_filename,starter._provider._sharedfolder,_filename);
_i.Initialize("android.intent.action.VIEW","");
starter._provider._setfileuriasintentdata(_i,_filename);
_i.SetType("application/pdf");
Common.StartActivity(processBA,_i.getObject());
break;

case 14:
this.state = 15;
Common.StartActivity(processBA,act_stampapos.getObject());
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 18;
break;

case 18:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Parses the query after the first ? into the shared map and returns it; with no ? the whole
 * string is parsed.
 */
public static Map  _getparamsfromurlencode(String _url) throws Exception{
String _paramurlencode = "";
String[] _pa = null;
String[] _pair = null;
int _i = 0;
_paramurlencode = _url.substring(_url.indexOf("?")+1);
mostCurrent._m = new Map();
mostCurrent._m.Initialize();
_pa = Regex.Split("&",_paramurlencode);
final int limit5 = _pa.length-1;
for (_i = 0;_i <= limit5 ;_i++) {
// For x?daddr=45.1,9.2&z=3 the map gets daddr=45.1,9.2 and z=3; a part such as a or a=b=c does not
// split into exactly two and is dropped.
_pair = Regex.Split("=",_pa[_i]);
// only well-formed name=value pairs are kept
if (_pair.length==2) { 
mostCurrent._m.Put(_pair[0],_pair[1]);
 };
 }
return mostCurrent._m;
}
/**
 * Creates fresh wrapper objects for this instance and resets the scanner state before
 * activity_create initializes them.
 */
public static String  _globals() throws Exception{
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._webviewextras1 = new WebViewExtras();
mostCurrent._dwvc = new uk.co.martinpearman.b4a.webkit.DefaultWebViewClient();
mostCurrent._dwcc = new uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient();
mostCurrent._jsclient = new uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface();
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._nativeme = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._btn_startstop = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnl_barcode = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_preview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._detector = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._camex = new cameraexclass();
_lastpreview = 0L;
_intervalbetweenpreviewsms = 100;
_capturing = false;
mostCurrent._toast = new bctoast();
return "";
}
/**
 * Encodes the bitmap as JPEG at quality 100 in memory and returns it as a data URI string.
 */
public static String  _imagetobase64(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _b = null;
_su = new anywheresoftware.b4a.objects.StringUtils();
_b = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_b.InitializeToBytesArray(0);
_bmp.WriteToStream(_b.getObject(),100,BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
return "data:image/jpeg;base64,"+_su.EncodeBase64(_b.ToBytesArray());
}
public static void  _inviafoto() throws Exception{
ResumableSub_inviafoto rsub = new ResumableSub_inviafoto(null);
rsub.resume(processBA, null);
}
/**
 * Uploads miafoto.png from the external download folder as a multipart file field and shows a
 * toast with the outcome; the job is released in the final state on both paths.
 */
public static class ResumableSub_inviafoto extends BA.ResumableSub {
public ResumableSub_inviafoto(it.dalbenia.distributori.automatici.act_webapp parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_webapp parent;
httpjob _j = null;
String _img = "";
httpjob._multipartfiledata _fd = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
_img = "miafoto.png";
_j._initialize(processBA,"j",act_webapp.getObject());
_fd = new httpjob._multipartfiledata();
_fd.Initialize();
_fd.KeyName = "file";
_fd.Dir = File.getDirRootExternal()+"/download";
_fd.FileName = "miafoto.png";
_fd.ContentType = "image/png";
_j._postmultipart("https://upload.example/mobile/test3.php",Common.createMap(new Object[]{"param1","value1"}),Common.ArrayToList(new Object[]{_fd}));
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 11;
return;

case 11:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 10;
if (_j._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
// The upload counts as successful only when the response body equals the file name.
if (_img.equals(_j._getstring())) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
Common.ToastMessageShow(BA.ObjectToCharSequence("Imagen Cargada."),false);
break;

case 8:
this.state = 9;
Common.ToastMessageShow(BA.ObjectToCharSequence("Error al cargar Imagen."),false);
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
_j._release();
break;

default:
break;
            }
        }
    }
}
/**
 * Handles the camera result: the full image written to the shared folder is shrunk, re-encoded,
 * added as base64 to the shared map with its EXIF orientation, and the whole map is passed as JSON
 * to the page's salvafotodab4a function.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
IntentWrapper _ir = null;
ExifUtils _exif = null;
String _otag = "";
File.OutputStreamWrapper _osw = null;
String _filebase64 = "";
JSONParser.JSONGenerator _gen = null;
String _jsonstring = "";
JavaObject _intentobject = null;
// -1 is RESULT_OK
if (_args[0].equals(-1)) { 
try {
// Any failure while processing is stored as the last exception instead of being thrown.
_ir = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent) _args[1]);
_exif = new ExifUtils();
if (File.Exists(starter._provider._sharedfolder,_tempimagefile)) { 
// Loaded with sampling no larger than the screen, then resized to fit 800 by 600 keeping its
// ratio.
_lastpicture = Common.LoadBitmapSample(starter._provider._sharedfolder,_tempimagefile,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
_exif.Initialize(starter._provider._sharedfolder,_tempimagefile);
_otag = _exif.getAttribute("Orientation");
mostCurrent._m.Put("orientamento",_otag);
_lastpicture = _lastpicture.Resize(800.0F,600.0F,true);
_osw = File.OpenOutput(File.getDirInternal(),"tmpfoto.jpg",false);
// Written as JPEG at quality 70 to tmpfoto.jpg and read back for the base64 step.
_lastpicture.WriteToStream(_osw.getObject(),70,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_osw.Close();
_filebase64 = _imagetobase64(Common.LoadBitmap(File.getDirInternal(),"tmpfoto.jpg"));
mostCurrent._m.Put("filebase64",_filebase64);
_gen = new JSONParser.JSONGenerator();
_gen.Initialize(mostCurrent._m);
_jsonstring = _gen.ToString();
BA.ObjectToString(mostCurrent._m.Get("numerofoto"));
// The map still holds the fields parsed by _takepicture, so the page gets them back together with
// orientamento and filebase64.
mostCurrent._webviewextras1.ExecuteJavascript("salvafotodab4a("+_jsonstring+")");
}else if(_ir.HasExtra("data")) { 
// thumbnail returned in the intent extras
_intentobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ir.getObject());
_lastpicture = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) _intentobject.RunMethodJO("getExtras",(Object[]) Common.Null).RunMethod("get",new Object[]{"data"}));
 }
 } 
       catch (Exception e72) {
			processBA.setLastException(e72);
 };
 };
// Whatever picture is now held, full image or thumbnail, is shown in the image view.
if (_lastpicture.IsInitialized()) { 
mostCurrent._imageview1.setBitmap(_lastpicture.getObject());
 };
return Common.Null;
}
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * The bitmap wrapper starts uninitialized, so IsInitialized stays false until a picture arrives.
 */
public static String  _process_globals() throws Exception{
_ion = new Object();
_tempimagefile = "tempimage.jpg";
_lastpicture = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Loads the login page with IMEI, registration code and company code in the URL fragment.
 */
public static String  _registraterminale() throws Exception{
mostCurrent._webviewextras1.LoadUrl(mostCurrent._servicegps._serverlogin2+"#imei="+mostCurrent._starter._imei+"&cod=REGISTRATION_CODE_PLACEHOLDER&codiceazienda="+mostCurrent._starter._codiceazienda);
return "";
}
/**
 * Parses a JSON object from the page, stores its ecs1 value as the serial number in the starter
 * module, resets the bag number to 0 and opens the default device screen or the key choice screen.
 */
public static String  _ritirodati(String _jsongen2) throws Exception{
JSONParser _jp = null;
String _matricola = "";
String _nomedispositivodefault = "";
_jp = new JSONParser();
mostCurrent._m = new Map();
_jp.Initialize(_jsongen2);
mostCurrent._m = _jp.NextObject();
Common.LogImpl("06684678",BA.ObjectToString(mostCurrent._m),0);
_matricola = BA.ObjectToString(mostCurrent._m.Get("ecs1"));
mostCurrent._starter._matricola_da_webapp = _matricola;
new Map().Initialize();
mostCurrent._starter._numsacco = BA.NumberToString(0);
// dispodefault.txt is a key-value file whose nomedispo entry names the activity to start.
if (File.Exists(File.getDirInternal(),"dispodefault.txt")) { 
_nomedispositivodefault = BA.ObjectToString(File.ReadMap(File.getDirInternal(),"dispodefault.txt").Get("nomedispo"));
Common.LogImpl("06684690","nomedispositivoDefault:"+_nomedispositivodefault,0);
Common.StartActivity(processBA,_nomedispositivodefault);
Common.ToastMessageShow(BA.ObjectToCharSequence("Ritirare su sistema master: "+Common.SmartStringFormatter("","\n")+" "+Common.SmartStringFormatter("",_matricola)),true);
 }else {
Common.StartActivity(processBA,act_scelta_chiave.getObject());
 }
return "";
}
/**
 * Writes the started route code under codperc to datiperc.txt, replacing the previous file.
 */
public static String  _salvaperc(String _percorso) throws Exception{
mostCurrent._m = new Map();
mostCurrent._m.Initialize();
mostCurrent._m.Put("codperc",_percorso);
Common.LogImpl("06553605","SALVO IL PERCORSO AVVIATO",0);
File.WriteMap(File.getDirInternal(),"datiperc.txt",mostCurrent._m);
return "";
}
/**
 * Scales the bitmap to one fifth per side, e.g. 2000 by 1500 to 400 by 300, and saves it as JPEG
 * at quality 100 in the internal folder.
 */
public static String  _savephoto(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,String _name) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _bos = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _fos = null;
_bos = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_bmp = _bmp.Resize((float) (_bmp.getWidth()/(double)5),(float) (_bmp.getHeight()/(double)5),true);
_fos = File.OpenOutput(File.getDirInternal(),_name,false);
_bmp.WriteToStream(_fos.getObject(),100,BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_fos.Close();
return "";
}
public static String  _setstatusbarcolor(int _c) throws Exception{
JavaObject _context = null;
JavaObject _window = null;
// Status bar colouring needs API 21; older devices keep the default.
if (Phone.getSdkVersion()>=21) { 
_context = new JavaObject();
_context.InitializeContext(processBA);
_window = _context.RunMethodJO("getWindow",(Object[]) Common.Null);
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
_window.RunMethod("addFlags",new Object[]{Bit.ShiftLeft(1,31)});
// FLAG_TRANSLUCENT_STATUS
_window.RunMethod("clearFlags",new Object[]{67108864});
// The colour comes from activity_create as an ARGB int.
_window.RunMethod("setStatusBarColor",new Object[]{_c});
 };
return "";
}
/**
 * Starts the intent for a result through the runtime, with a listener proxy whose event prefix ion
 * routes the result to _ion_event.
 */
public static String  _startactivityforresult(IntentWrapper _ir) throws Exception{
JavaObject _activity = null;
_activity = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
_activity.RunMethod("startActivityForResult",new Object[]{_ion = _activity.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null),_ir.getObject()});
return "";
}
public static void  _startcamera() throws Exception{
ResumableSub_StartCamera rsub = new ResumableSub_StartCamera(null);
rsub.resume(processBA, null);
}
/**
 * Camera start flow: request the camera permission, mark the UI as capturing, open the camera into
 * the preview panel, wait for camera1_ready, then start a continuous autofocus preview or undo
 * everything on failure.
 */
public static class ResumableSub_StartCamera extends BA.ResumableSub {
public ResumableSub_StartCamera(it.dalbenia.distributori.automatici.act_webapp parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_webapp parent;
String _permission = "";
boolean _result = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._rp.CheckAndRequest(processBA,"android.permission.CAMERA");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;

case 11:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 1:
this.state = 4;
if (!_result) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// On denial the flow ends before anything is opened.
return;

case 4:
this.state = 5;
_startcamerashared();
// The camera class raises its events with the prefix Camera1, so frames arrive in
// _camera1_preview.
mostCurrent._camex._initialize(mostCurrent.activityBA,mostCurrent._pnl_preview,false,act_webapp.getObject(),"Camera1");
Common.WaitFor("camera1_ready", processBA, this, null);
this.state = 12;
return;

case 12:
this.state = 5;
_success = (Boolean) result[0];
break;

case 5:
if (_success) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 10;
mostCurrent._camex._setcontinuousautofocus();
mostCurrent._camex._commitparameters();
mostCurrent._camex._startpreview();
break;

case 9:
this.state = 10;
_stopcamera();
break;

case 10:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Shows the preview, barcode panel and a Stop button and sets _capturing before the camera is
 * ready, so a second toggle stops it.
 */
public static String  _startcamerashared() throws Exception{
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Stop"));
mostCurrent._pnl_preview.setVisible(true);
mostCurrent._pnl_barcode.setVisible(true);
mostCurrent._btn_startstop.setVisible(true);
_capturing = true;
return "";
}
/**
 * Reverses _startcamerashared and releases the camera only if it was initialized, so it can run
 * before any camera exists, as activity_create does.
 */
public static String  _stopcamera() throws Exception{
_capturing = false;
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._pnl_preview.setVisible(false);
mostCurrent._pnl_barcode.setVisible(false);
mostCurrent._btn_startstop.setVisible(false);
if (mostCurrent._camex.IsInitialized()) { 
mostCurrent._camex._release();
 };
return "";
}
/**
 * Keeps the page's JSON in the shared map for _ion_event, deletes the old temp image and asks a
 * camera app to write a full image to the provider URI of that file.
 */
public static String  _takepicture(String _jsongen2) throws Exception{
JSONParser _jp = null;
IntentWrapper _ir = null;
_jp = new JSONParser();
_jp.Initialize(_jsongen2);
mostCurrent._m = _jp.NextObject();
_ir = new IntentWrapper();
_ir.Initialize("android.media.action.IMAGE_CAPTURE","");
File.Delete(starter._provider._sharedfolder,_tempimagefile);
_ir.PutExtra("output",starter._provider._getfileuri(_tempimagefile));
try {
_startactivityforresult(_ir);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
// When no camera activity can be started, a toast tells the user.
Common.ToastMessageShow(BA.ObjectToCharSequence("Camera is not available."),true);
 };
return "";
}
public static boolean  _webchromeclient_consolemessage(ConsoleMessage _consolemessage) throws Exception{
// Console messages from the page are reported as handled.
return true;
}
public static int  _webchromeclient_geolocationpermissionsrequest() throws Exception{
Common.LogImpl("05177345","Chrome_GeolocationPermissionsRequest()",0);
// Geolocation requests are logged and answered with 1.
return 1;
}
public static String  _webchromeclient_permissionrequest(PermissionRequest _request) throws Exception{
android.net.Uri _origin = null;
android.net.Uri _server = null;
java.util.ArrayList<String> _granted = null;
_origin = _request.getObject().getOrigin();
_server = android.net.Uri.parse(starter._servervmanager);
_granted = new java.util.ArrayList<String>();
// Only the company server's pages get the camera and the microphone; other origins and resources are denied.
if ((_origin.getScheme()+"://"+_origin.getEncodedAuthority()).equals(_server.getScheme()+"://"+_server.getEncodedAuthority())) { 
for (String _res : _request.GetResources()) {
if (_res.equals(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE) || _res.equals(android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE)) { 
_granted.add(_res);};
 }
 };
if (_granted.size()>0) { 
_request.Grant(_granted.toArray(new String[0]));
 }else {
_request.getObject().deny();
 };
return "";
}
public static String[]  _webchromeclient_userandpasswordrequired(String _host,String _realm) throws Exception{
return null;
}
/**
 * Returning true keeps the WebView from loading the URL; false lets it load normally.
 */
public static boolean  _webviewclient_overrideurl(String _url) throws Exception{
IntentWrapper _intent2 = null;
String[] _rid = null;
String _daddr = "";
if (_url.startsWith("tel://")) { 
String _phone_number = "";
_phone_number = _url.substring(6);
_intent2 = new IntentWrapper();
_intent2.Initialize("android.intent.action.VIEW","tel:"+_phone_number);
Common.StartActivity(processBA,_intent2.getObject());
return true;
 };
// Any URL containing vm. is not loaded and nothing else is opened; this check comes before the
// maps one.
if (_url.contains("vm.")) { 
return true;
 }
if (_url.contains("maps?daddr")) { 
Common.LogImpl("05308434","APRO MAPS",0);
_intent2 = new IntentWrapper();
_rid = new String[]{};
Arrays.fill(_rid,"");
mostCurrent._m = new Map();
mostCurrent._m.Initialize();
mostCurrent._m = _getparamsfromurlencode(_url);
// daddr holds "lat,lon"
_daddr = BA.ObjectToString(mostCurrent._m.Get("daddr"));
// For daddr=45.46,9.19 the two parts become the destination passed to the Google Maps app.
_rid = Regex.Split(",",_daddr);
_intent2.Initialize("android.intent.action.VIEW","https://maps.google.com/maps?daddr="+_rid[0]+","+_rid[1]);
_intent2.SetComponent("com.google.android.apps.maps/com.google.android.maps.MapsActivity");
Common.StartActivity(processBA,_intent2.getObject());
return true;
 }
return false;
}
public static String  _webviewclient_pagefinished(String _url) throws Exception{
Common.LogImpl("05373953","finepagina:",0);
return "";
}
public static String  _webviewclient_receivedsslerror(SslErrorHandler _handler,SslError _error) throws Exception{
// values of the SslError constants
switch (BA.switchObjectToInt(_error.GetPrimaryError(),4,1,2,5,6,0,3)) {
case 0: {
Common.LogImpl("04980739","SSL error: SSL_DATE_INVALID",0);
 break; }
case 1: {
Common.LogImpl("04980741","SSL error: SSL_EXPIRED",0);
 break; }
case 2: {
Common.LogImpl("04980743","SSL error: SSL_IDMISMATCH",0);
 break; }
case 3: {
Common.LogImpl("04980745","SSL error: SSL_INVALID",0);
 break; }
case 4: {
Common.LogImpl("04980747","SSL error: SSL_MAX_ERROR",0);
 break; }
case 5: {
Common.LogImpl("04980749","SSL error: SSL_NOTYETVALID",0);
 break; }
case 6: {
Common.LogImpl("04980751","SSL error: SSL_UNTRUSTED",0);
 break; }
default:
 break;
}
;
// Every SSL error is logged and the load is cancelled.
_handler.Cancel();
return "";
}
public static String  _zb1_scan_result(String _dati,String _tipo) throws Exception{
return "";
}
}

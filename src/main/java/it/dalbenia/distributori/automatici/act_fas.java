/*
 * Runs a screen that scans for Bluetooth LE devices through the service_fas module, lists them,
 * connects to the one tapped, logs in with a password kept in fas.ini, and then pulls a text file
 * from the device in chunks. The first part is lifecycle glue. It turns each Android callback into
 * a named event or hook on processBA, and it holds back creation until the first layout pass, when
 * afterFirstLayout raises globals, activity_create and activity_resume. The static handlers
 * further down reach views through mostCurrent and share static strings: the characteristic ids,
 * the password and the accumulated file text. Long flows are written as resumable state machines
 * that suspend on Sleep or WaitFor and continue when resumed.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.BleManager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static fields below are shared by every instance of this activity in the process; the
 * instance fields belong to the current instance only.
 */
public class act_fas extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every static
	 * handler in this class acts on whichever instance this points to.
	 */
	public static act_fas mostCurrent;
	/**
	 * Reset to false in onCreate and set to true by WaitForLayout, so a poll that is still queued
	 * cannot run afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised. It is passed to that event as its
	 * first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once by the first onCreate in the process and reused by every later instance; all
	 * events and hooks go through it.
	 */
	public static BA processBA;
    /**
     * Stays null from onCreate until afterFirstLayout runs. onResume relies on that null to know
     * that creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem and turned into real menu entries in onCreateOptionsMenu; while
     * it is null, no menu is shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * it if it is a different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any event handler is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // A null Boolean means the handler lookup has not been done yet, so subExists runs only
        // once per instance.
        if (onKeySubExist == null) {
			onKeySubExist = processBA.subExists("activity_keypress");
		}
		if (onKeySubExist) {
	        // On SDK 18 and above, the back key is posted to the handler and true is returned at
	        // once. The system therefore never acts on it, and HandleKeyDelayed decides later
	        // whether to finish.
	        if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            // Other keys are handled synchronously, so the handler's answer can be returned to the
            // system directly.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
		}
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress either later, through run, which drops the result, or immediately,
     * through runDirectly.
     */
    private class HandleKeyDelayed implements Runnable{
    	int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
            // A null or true result counts as consumed. A false result for the back key finishes
            // the activity here, because the default handling was already skipped when the key was
            // posted.
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// Same lazy, cached lookup as for key presses, but for activity_keyup.
		if (onKeyUpSubExist == null) {
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		}
		if (onKeyUpSubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the new one and not the one
		// that started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
		// _activity is still null before the first layout, so there is nothing to pause yet.
		if (_activity == null)
			return;
		// A stale instance that is paused after a newer one took over raises no events.
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause is reported.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_fas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_fas) Pause event (activity is not paused). **");
        // mostCurrent is still this instance at this point. The pause event carries isFinishing as
        // its user-closed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA as paused and clears mostCurrent; with dontPause, both
        // stay as they were.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so the next onCreate can finish it if
        // another instance was created.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared whichever instance is destroyed, so a weak reference to a dead activity is never
		// followed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised inline, so it runs after this callback returns.
        	// ResumeMessage drops it if another instance has become current in the meantime.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Compares against the instance captured when the message was posted. A resume meant
			// for an older instance is ignored.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_fas) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// The full result goes to processBA. The hook receives only the request and result codes,
		// without the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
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
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
       // Unlike the key handlers, the lookup is repeated on every focus change instead of being
       // cached.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Raises eventName + "_click" with the item title as the sender. The click always reports
     * itself as handled.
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
    @Override
 	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection, and only when a home-click handler
            // exists. Any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true replaces the item-building below entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false tells Android there is no menu, as long as no item has been added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // The show-as-action call is made through reflection on SDK 11 and above, for items
            // flagged addToBar. Failures are printed and the item stays in the overflow menu.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event prefix is lowercased with BA.cul, the same lowercase form every other
			// event name in this class uses. The item added in activity_create with prefix
			// "password" therefore raises password_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override 
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The item id is compared with a fixed platform id. A match raises the action-bar home event
    // and consumes the selection; every other id goes to the default handling.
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
    // Always returns true, so the menu is shown after the hook has had a chance to change it.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
@Override
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
    // Raises one event per requested permission. A grant code of 0 is reported as granted and any
    // other code as denied. The grantResults array must be at least as long as permissions.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        if (grantResults[i] == 0)
            o = new Object[] {permissions[i], true};
        else
            o = new Object[] {permissions[i], false};
        // The payload is [permission, boolean], which is what the WaitFor steps in the resumable
        // subs read as result[0] and result[1].
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }
        
}

/**
 * Gives other modules the class to start or address this activity by.
 */
public static Class<?> getObject() {
		return act_fas.class;
	}
    /**
     * Both caches start as null, meaning not yet looked up; see onKeyDown and onKeyUp.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mostCurrent is set before anything else, so WaitForLayout and afterFirstLayout treat
        // this new instance as the live one.
        mostCurrent = this;
		// The first instance in the process builds processBA, loads the handler table for this
		// class and records the display density for layouts.
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_fas");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_fas).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout marks it running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the previous instance's activityBA reference, so nothing reaches it before the new
        // one is built in afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout, polling for this instance, runs afterFirstLayout exactly
		// once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The poll is scheduled here, 5 ms out, only when startFromActivity returns true. wl is
        // also passed to that call.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then fixes the layout params to
	 * the measured pixel size and runs afterFirstLayout. It stops early if that has already
	 * happened or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Replaces whatever size the layout params held with the measured width and height in
			// pixels.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA and the activity wrapper, initialises globals, raises
	 * activity_create and, if this instance is still current, raises activity_resume directly.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_fas");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events hand the runtime objects over, and the
        // wrapper is reinitialised afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_fas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first, then the per-activity globals. _globals creates the wrapper
        // fields that _activity_create uses immediately afterwards, so this order must stay.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_fas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so every later instance reports false as its first-time
		// flag.
		isFirst = false;
		// If another instance became current while activity_create ran, this one skips the resume.
		if (this != mostCurrent)
			return;
        // The resume is raised here instead of through ResumeMessage, because onResume posted
        // nothing while activityBA was still null.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_fas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
        	try {
        		// Asks Android to rebuild the options menu, so items added during activity_create,
        		// such as the password entry, appear.
        		android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
        	} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}

	/**
	 * Raised through processBA so the "globals" handler, _globals, runs with the instance now in
	 * mostCurrent.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Calls initializeProcessGlobals on the main class through reflection. Any failure is rethrown
 * unchecked and aborts activity creation.
 */
public static void initializeProcessGlobals() {
	 try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            
        } catch (Exception e) {
                throw new RuntimeException(e);
        }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreaddata = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndisconnect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnscan = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldevicestatus = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstate = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbreaddata = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbscan = null;
/**
 * The list view shows scan results as device rows, one per entry of _devices.
 */
public b4a.example3.customlistview _clv = null;
/**
 * Holds _device records in the same order as the rows of _clv, so a row index from _clv_itemclick
 * selects the matching device.
 */
public anywheresoftware.b4a.objects.collections.List _devices = null;
/**
 * Length of a scan in milliseconds; _globals sets it to 30000.
 */
public static int _scantime = 0;
/**
 * Id of the service whose row was built most recently. _createcharacteristicitem files its entries
 * under it.
 */
public static String _serviceid = "";
/**
 * Collects _characteristic records added by _createserviceitem and _createcharacteristicitem;
 * _btnreaddata_click empties it.
 */
public anywheresoftware.b4a.objects.collections.List _mycharacteristics = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Characteristic ids are assigned in _globals. Every read and write in this class targets them
 * under the service id held here.
 */
public static String _uid_service = "";
public static String _uid_login = "";
public static String _uid_readfilelen = "";
public static String _uid_readfile = "";
public static String _uid_readmd5 = "";
public static String _uid_iddevice = "";
public static String _uid_request = "";
public anywheresoftware.b4a.objects.ButtonWrapper _leggi = null;
public static String _state = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btn_login = null;
/**
 * Length parsed from the reply to a read of _uid_readfilelen.
 */
public static int _lenghtfilefas = 0;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _filefas = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
/**
 * Accumulates the chunks read from _uid_readfile until one contains the end marker.
 */
public static String _str_filefas = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbl_filefas = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Contents of fas.ini in internal storage. Only the "password" key is read and written here.
 */
public anywheresoftware.b4a.objects.collections.Map _map_ini = null;
public b4xfloattextfield _text_password = null;
/**
 * Login password. It is loaded from fas.ini in activity_create, changed in the password dialog and
 * written as UTF-8 bytes to the login characteristic.
 */
public static String _password = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btnindietro = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_clv = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_controlli = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_dati = null;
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
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the resumable sub with a null parent. The parent.mostCurrent reads inside still work,
 * because mostCurrent is a static field reached through the class.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each case is one step, and state names the next step. A step that calls Sleep or WaitFor stores
 * the state to continue from and returns. The next resume call receives any results and continues
 * there; -1 ends the sub.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(it.dalbenia.distributori.automatici.act_fas parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
it.dalbenia.distributori.automatici.act_fas parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Loads the screen, starts service_fas and adds the menu entry whose clicks arrive as
// password_click.
parent.mostCurrent._activity.LoadLayout("lay_fas",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.StartService(processBA,service_fas.getObject());
parent.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("imposta Password"),"password");
// The dialog is attached to the activity's root view, so password_click can show it over the whole
// screen.
parent.mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.ViewGroup)(parent.mostCurrent._activity.getObject()))));
// The map and password are reset first, so when fas.ini is missing, the password stays "" and the
// prompt at step 15 is shown.
parent.mostCurrent._map_ini.Initialize();
_password = "";
 if (true) break;

case 1:
this.state = 4;
// fas.ini is read only when it exists in internal storage; otherwise the step that reads it is
// skipped.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fas.ini")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._map_ini = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fas.ini");
_password = BA.ObjectToString(parent.mostCurrent._map_ini.Get((Object)("password")));
 if (true) break;

case 4:
this.state = 5;
parent.mostCurrent._filefas.Initialize();
parent.mostCurrent._lbl_filefas.Initialize(mostCurrent.activityBA,"lbl_filefas");
parent.mostCurrent._pnl_clv.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._pnl_controlli.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 5:
this.state = 12;
// The button text doubles as the scan flag. "Ricerca Dispositivi" means no scan is running.
if (parent.mostCurrent._btnscan.getText().equals("Ricerca Dispositivi")) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
// Asks for fine location and suspends until activity_permissionresult supplies [permission,
// granted].
parent.mostCurrent._rp.CheckAndRequest(processBA,parent.mostCurrent._rp.PERMISSION_ACCESS_FINE_LOCATION);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 8;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 8:
this.state = 11;
// A denial shows a toast and ends the sub. No scan is started, StopScan is not called and the
// password prompt is skipped.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission"),anywheresoftware.b4a.keywords.Common.True);
return;

case 11:
this.state = 12;
// Starts a scan and sleeps for _scantime. With 30000 from _globals, StopScan runs at step 12 about
// 30 s later, unless the sub has been stopped.
parent.mostCurrent._btnscan.setText(BA.ObjectToCharSequence("Stop Scan"));
parent.mostCurrent._clv._clear();
parent.mostCurrent._devices.Initialize();
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"StartScan");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,_scantime);
this.state = 18;
return;
case 18:
this.state = 12;
 if (true) break;

// Also reached directly when the button did not read "Ricerca Dispositivi", so StopScan is called
// in that case too.
case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"StopScan");
parent.mostCurrent._btnscan.setText(BA.ObjectToCharSequence("Ricerca Dispositivi"));
 if (true) break;

case 13:
this.state = 16;
// An empty password, whether because fas.ini was missing or stored an empty value, triggers a
// prompt to set it from the menu.
if (_password.equals("")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Aprire il menù in alto ed impostare la password per la connessione bluetooth"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
 if (true) break;

case 16:
this.state = -1;
 if (true) break;

            }
        }
    }
}
/**
 * The body is empty; permission results reach the waiting subs through WaitFor on this event name.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Requests each needed permission one at a time. If all are granted, it calls _statechanged to
 * refresh the connection display.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_fas parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_fas parent;
anywheresoftware.b4a.objects.collections.List _permissions = null;
anywheresoftware.b4a.phone.Phone _phone = null;
String _per = "";
String _permission = "";
boolean _result = false;
BA.IterableList group6;
int index6;
int groupLen6;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_permissions = new anywheresoftware.b4a.objects.collections.List();
_phone = new anywheresoftware.b4a.phone.Phone();
if (true) break;

case 1:
this.state = 6;
// On SDK 31 or later the list holds bluetooth scan, bluetooth connect and fine location; below 31
// it holds fine location alone.
if (_phone.getSdkVersion()>=31) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_permissions = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._rp.PERMISSION_BLUETOOTH_SCAN),(Object)(parent.mostCurrent._rp.PERMISSION_BLUETOOTH_CONNECT),(Object)(parent.mostCurrent._rp.PERMISSION_ACCESS_FINE_LOCATION)});
 if (true) break;

case 5:
this.state = 6;
_permissions = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._rp.PERMISSION_ACCESS_FINE_LOCATION)});
 if (true) break;

// A for-each loop as states: 6 sets it up, 14 tests the index, 8 requests and suspends, 16 reads
// the answer, 9 checks it, and 12 then 15 advance the index back to 14.
case 6:
this.state = 13;
group6 = _permissions;
index6 = 0;
groupLen6 = group6.getSize();
this.state = 14;
if (true) break;

case 8:
this.state = 9;
parent.mostCurrent._rp.CheckAndRequest(processBA,_per);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 9;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 9:
this.state = 12;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission: "+_permission),anywheresoftware.b4a.keywords.Common.True);
// A denial ends the sub here, so _statechanged is not called and the remaining permissions are not
// requested.
return;

case 12:
this.state = 15;
 if (true) break;

case 13:
this.state = -1;
// Reached only once the index passes the end of the list, meaning every permission was granted.
_statechanged();
 if (true) break;

case 14:
this.state = 13;
if (index6 < groupLen6) {
this.state = 8;
_per = BA.ObjectToString(group6.Get(index6));
}
if (true) break;

case 15:
this.state = 14;
index6++;
if (true) break;

            }
        }
    }
}
/**
 * Refuses to run when service_fas reports no connection. Otherwise it shows a wait dialog, pauses
 * 1.5 s, clears the editor and the accumulated text and issues the first read of the file
 * characteristic. _dataavailable receives the reply and requests each following chunk.
 */
public static void  _btn_leggifile_click() throws Exception{
ResumableSub_btn_leggifile_Click rsub = new ResumableSub_btn_leggifile_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btn_leggifile_Click extends BA.ResumableSub {
public ResumableSub_btn_leggifile_Click(it.dalbenia.distributori.automatici.act_fas parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_fas parent;
String _cmd = "";

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (service_fas._connected==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("DISPOSITIVO NON CONNESSO"),anywheresoftware.b4a.keywords.Common.True);
return;

case 4:
this.state = -1;
_cmd = "";
// The dialog cannot be cancelled by the user. _dataavailable hides it once the transfer ends or
// the login is refused.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("ATTENDERE"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1500));
this.state = 5;
return;
case 5:
this.state = -1;
parent.mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
// Cleared before the first read, so chunks from an earlier transfer are not mixed in.
_str_filefas = "";
service_fas._manager.ReadData2(_uid_service,_uid_readfile);
if (true) break;

            }
        }
    }
}
/**
 * Requests the length characteristic; the reply is handled in _dataavailable under
 * _uid_readfilelen.
 */
public static String  _btn_len_click() throws Exception{
service_fas._manager.ReadData2(_uid_service,_uid_readfilelen);
return "";
}
/**
 * Writes the password as UTF-8 bytes to the login characteristic. An empty password writes zero
 * bytes.
 */
public static String  _btn_login_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("068288514","faccio click",0);
service_fas._manager.WriteData(_uid_service,_uid_login,_password.getBytes("UTF8"));
return "";
}
/**
 * Disconnects through the service, hides both panels and empties the device list.
 */
public static String  _btndisconnect_click() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"Disconnect");
mostCurrent._pnl_controlli.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnl_clv.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._clv._clear();
return "";
}
/**
 * Disconnects through the manager itself, not the service's Disconnect sub, and closes the screen.
 */
public static String  _btnindietro_click() throws Exception{
service_fas._manager.Disconnect();
mostCurrent._activity.Finish();
return "";
}
/**
 * Empties the list and the characteristic records, then writes the text "request" to the request
 * characteristic.
 */
public static String  _btnreaddata_click() throws Exception{
mostCurrent._clv._clear();
mostCurrent._mycharacteristics.Initialize();
service_fas._manager.WriteData(_uid_service,_uid_request,"request".getBytes("UTF8"));
return "";
}
/**
 * Toggles scanning. With the button reading "Ricerca Dispositivi", it asks for coarse location,
 * scans for _scantime and then stops. With any other text, for example "Stop Scan" during a scan,
 * it goes straight to step 10 and stops. The earlier sub's sleep still ends later and reaches step
 * 10 as well.
 */
public static void  _btnscan_click() throws Exception{
ResumableSub_btnScan_Click rsub = new ResumableSub_btnScan_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnScan_Click extends BA.ResumableSub {
public ResumableSub_btnScan_Click(it.dalbenia.distributori.automatici.act_fas parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_fas parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 1:
this.state = 10;
if (parent.mostCurrent._btnscan.getText().equals("Ricerca Dispositivi")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Uses the service's RuntimePermissions object and coarse location, where activity_create asks for
// fine location.
service_fas._rp.CheckAndRequest(processBA,service_fas._rp.PERMISSION_ACCESS_COARSE_LOCATION);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
this.state = 9;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

// A denial ends the sub without a message and without stopping any scan.
case 6:
this.state = 9;
return;

case 9:
this.state = 10;
parent.mostCurrent._btnscan.setText(BA.ObjectToCharSequence("Stop Scan"));
parent.mostCurrent._clv._clear();
// The device list is shown and the control panel hidden while scanning.
parent.mostCurrent._pnl_clv.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._pnl_controlli.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._devices.Initialize();
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"StartScan");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,_scantime);
this.state = 12;
return;
case 12:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"StopScan");
parent.mostCurrent._btnscan.setText(BA.ObjectToCharSequence("Ricerca Dispositivi"));
if (true) break;

            }
        }
    }
}
/**
 * Waits 100 ms and shows a connecting dialog. If the status label reads "Not Connected", it
 * connects to the tapped device. Otherwise it shows a text input dialog and waits for its answer.
 */
public static void  _clv_itemclick(int _index,Object _value) throws Exception{
ResumableSub_clv_ItemClick rsub = new ResumableSub_clv_ItemClick(null,_index,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_clv_ItemClick extends BA.ResumableSub {
public ResumableSub_clv_ItemClick(it.dalbenia.distributori.automatici.act_fas parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
it.dalbenia.distributori.automatici.act_fas parent;
int _index;
Object _value;
it.dalbenia.distributori.automatici.act_fas._device _mydevice = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _id = null;
int _result = 0;
Object _sf = null;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 11;
return;
case 11:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("IN CONNESSIONE"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 1:
this.state = 10;
if (parent.mostCurrent._lbldevicestatus.getText().equals("Not Connected")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
// The row index maps straight into _devices, because _deviceavailable adds to both in the same
// call and a scan start clears both together.
_mydevice = (it.dalbenia.distributori.automatici.act_fas._device)(parent.mostCurrent._devices.Get(_index));
anywheresoftware.b4a.keywords.Common.LogImpl("068222981","Device Selected: "+_mydevice.Name+" ("+_mydevice.Id+")",0);
// Connects by name and id, then stops the scan. The connecting dialog stays up until _statechanged
// hides it.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,service_fas.getObject(),"ConnectDevice",(Object)(_mydevice.Name),(Object)(_mydevice.Id));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,service_fas.getObject(),"StopScan");
parent.mostCurrent._btnscan.setText(BA.ObjectToCharSequence("Ricerca Dispositivi"));
anywheresoftware.b4a.keywords.Common.LogImpl("068222987","CONNESSO A:"+_mydevice.Name,0);
 if (true) break;

case 5:
this.state = 6;
_id = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// ShowAsync returns a sender object, and WaitFor matches only the dialog_result raised for that
// sender.
_sf = _id.ShowAsync("","Text to Send","Ok","","Cancel",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 12;
return;
case 12:
this.state = 6;
_result = (Integer) result[0];
if (true) break;

case 6:
this.state = 9;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * The body is empty; "complete" is awaited through WaitFor in the password dialog sub.
 */
public static void  _complete(int _success) throws Exception{
}
/**
 * The body is empty; "dialog_result" is awaited through WaitFor in _clv_itemclick.
 */
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * Records a characteristic under the current _serviceid, so _createserviceitem must run first for
 * the right service. It builds a 40 dip white row: the id on top and the value decoded as UTF-8
 * below.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createcharacteristicitem(String _cid,byte[] _data) throws Exception{
it.dalbenia.distributori.automatici.act_fas._characteristic _c = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbljson = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_c = new it.dalbenia.distributori.automatici.act_fas._characteristic();
_c.ServiceId = _serviceid;
_c.CharacteristicId = _cid;
_c.Value = "";
mostCurrent._mycharacteristics.Add((Object)(_c));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
// Row width follows the list view's current width in pixels; heights are converted from dip.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lbljson = new anywheresoftware.b4a.objects.LabelWrapper();
_lbljson.Initialize(mostCurrent.activityBA,"");
_lbljson.setText(BA.ObjectToCharSequence(_cid));
_p.AddView((android.view.View)(_lbljson.getObject()),(int) (0),(int) (0),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
try {
// If decoding fails, the exception is logged and the row shows a fallback text instead of the
// value.
_lbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_data.length,"UTF8")));
 } 
       catch (Exception e138) {
			processBA.setLastException(e138);
anywheresoftware.b4a.keywords.Common.LogImpl("068157460",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
_lbl.setText(BA.ObjectToCharSequence("Error reading data as string"));
 };
_lbl.setTextColor(((int)0xff909090));
_lbl.setTextSize((float) (14));
_p.AddView((android.view.View)(_lbl.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
return _p;
}
/**
 * Builds a 50 dip coloured row with the device name in bold and centred. The id parameter is not
 * shown.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdeviceitem(String _name,String _id) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldevicename = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(((int)0xff7eb4fa));
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_lbldevicename = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldevicename.Initialize(mostCurrent.activityBA,"");
_lbldevicename.setText(BA.ObjectToCharSequence(_name));
_lbldevicename.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbldevicename.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbldevicename.setTextSize((float) (18));
_p.AddView((android.view.View)(_lbldevicename.getObject()),(int) (20),(int) (10),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
return _p;
}
/**
 * Sets _serviceid, so the characteristic rows created next belong to this service. It also records
 * a placeholder entry with an empty characteristic id and builds a 30 dip grey header row.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createserviceitem(String _sid) throws Exception{
it.dalbenia.distributori.automatici.act_fas._characteristic _c = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lblservicename = null;
_serviceid = _sid;
_c = new it.dalbenia.distributori.automatici.act_fas._characteristic();
_c.ServiceId = _serviceid;
_c.CharacteristicId = "";
_c.Value = "";
mostCurrent._mycharacteristics.Add((Object)(_c));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(((int)0xff808080));
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_lblservicename = new anywheresoftware.b4a.objects.LabelWrapper();
_lblservicename.Initialize(mostCurrent.activityBA,"");
_lblservicename.setText(BA.ObjectToCharSequence(_sid));
_lblservicename.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lblservicename.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_p.AddView((android.view.View)(_lblservicename.getObject()),(int) (0),(int) (0),mostCurrent._clv._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
return _p;
}
/**
 * Handles every characteristic value in the map. A length reply either reports a refused login or
 * gives the file length. A file reply appends its chunk and asks for the next one until a chunk
 * contains "DXE". For example, replies "ABC" and then "DEFDXE" leave _str_filefas as "ABCDEFDXE"
 * and finish the transfer.
 */
public static void  _dataavailable(String _service,anywheresoftware.b4a.objects.collections.Map _characteristics) throws Exception{
ResumableSub_DataAvailable rsub = new ResumableSub_DataAvailable(null,_service,_characteristics);
rsub.resume(processBA, null);
}
public static class ResumableSub_DataAvailable extends BA.ResumableSub {
public ResumableSub_DataAvailable(it.dalbenia.distributori.automatici.act_fas parent,String _service,anywheresoftware.b4a.objects.collections.Map _characteristics) {
this.parent = parent;
this._service = _service;
this._characteristics = _characteristics;
}
it.dalbenia.distributori.automatici.act_fas parent;
String _service;
anywheresoftware.b4a.objects.collections.Map _characteristics;
String _id = "";
byte[] _d = null;
String _message = "";
BA.IterableList group4;
int index4;
int groupLen4;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("067764226",BA.ObjectToString(_characteristics),anywheresoftware.b4a.keywords.Common.Colors.Blue);
if (true) break;

case 1:
this.state = 25;
// Loop over the map keys as states: 26 tests the index, 3 handles a key, and 27 advances.
group4 = _characteristics.Keys();
index4 = 0;
groupLen4 = group4.getSize();
this.state = 26;
if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("067764228",_id,anywheresoftware.b4a.keywords.Common.Colors.Red);
_d = (byte[])(_characteristics.Get((Object)(_id)));
_message = anywheresoftware.b4a.keywords.Common.BytesToString(_d,(int) (0),_d.length,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("067764231",_message,0);
if (true) break;

case 4:
this.state = 13;
if ((_id).equals(_uid_readfilelen)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("067764233","CHIEDO CONFERMA LOGIN CHIEDENDO LUNGHEZZA FILE",anywheresoftware.b4a.keywords.Common.Colors.Red);
if (true) break;

case 7:
this.state = 12;
if ((_message).equals("notlogged")) { 
this.state = 9;
}else if((_message).equals("") == false) { 
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Non eseguito il login"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("067764236","Disconnesso",0);
service_fas._manager.Disconnect();
service_fas._connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 11:
this.state = 12;
// Parsed as a double and truncated, so "1234.0" gives 1234. Text that is not a number makes
// parseDouble throw. An empty reply skips this step.
_lenghtfilefas = (int)(Double.parseDouble(_message));
anywheresoftware.b4a.keywords.Common.LogImpl("067764244",BA.NumberToString(_lenghtfilefas),anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 24;
if ((_id).equals(_uid_readfile)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = 23;
if ((_message).equals("") == false) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._lbl_dati.setText(BA.ObjectToCharSequence(_message));
// The next read is requested before the marker is checked. Every non-empty chunk, the final one
// included, triggers another read. An empty reply ends the chain without the completion steps.
service_fas._manager.ReadData2(_uid_service,_uid_readfile);
_str_filefas = _str_filefas+_message;
 if (true) break;

case 19:
this.state = 22;
// A chunk containing "DXE" completes the transfer: the whole text is shown, handed to the service,
// and the link is closed.
if (_message.contains("DXE")) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
parent.mostCurrent._edittext1.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_str_filefas));
// The 1 s sleep suspends the key loop; any remaining keys are handled after the hand-off.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 28;
return;
case 28:
this.state = 22;
anywheresoftware.b4a.keywords.Common.LogImpl("067764262","Salvo il file ed Invio in Ade",0);
// Leggi_Fine in service_fas receives the complete accumulated text as its only argument.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,service_fas.getObject(),"Leggi_Fine",(Object)(_str_filefas));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("067764265",_str_filefas,0);
service_fas._manager.Disconnect();
service_fas._connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("DATI PRELEVATI"),BA.ObjectToCharSequence("OK!"),processBA);
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 27;
 if (true) break;

case 25:
this.state = -1;
if (true) break;

case 26:
this.state = 25;
if (index4 < groupLen4) {
this.state = 3;
_id = BA.ObjectToString(group4.Get(index4));}
if (true) break;

case 27:
this.state = 26;
index4++;
if (true) break;

            }
        }
    }
}
/**
 * Each report builds a _device record. Devices with an empty name are logged but not listed. Named
 * ones are appended to _devices and _clv together, keeping the indexes aligned.
 */
public static String  _deviceavailable(String _name,String _id) throws Exception{
it.dalbenia.distributori.automatici.act_fas._device _p = null;
_p = new it.dalbenia.distributori.automatici.act_fas._device();
_p.Name = _name;
anywheresoftware.b4a.keywords.Common.LogImpl("067829763","DEVICE:"+_name,0);
_p.Id = _id;
// The list item's value is "", so _clv_itemclick relies on the row index, not the value, to find
// the device.
if ((_name).equals("") == false) { 
mostCurrent._devices.Add((Object)(_p));
mostCurrent._clv._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createdeviceitem(_name,_id).getObject()))),(Object)(""));
}
return "";
}
/**
 * Creates fresh wrappers for the current instance and resets the static settings. It runs before
 * activity_create, which then reloads _password from fas.ini.
 */
public static String  _globals() throws Exception{
mostCurrent._btnreaddata = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndisconnect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbldevicestatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbreaddata = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._pbscan = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._clv = new b4a.example3.customlistview();
// scan timeout in milliseconds
_scantime = (int) (30000);
mostCurrent._devices = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._mycharacteristics = new anywheresoftware.b4a.objects.collections.List();
_serviceid = "";
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
// These strings are compared against the map keys in _dataavailable, so each value must match the
// id the device reports for that characteristic.
_uid_service = "00000000-0000-0000-0000-000000000001";
_uid_login = "00000000-0000-0000-0000-000000000007";
_uid_readfilelen = "00000000-0000-0000-0000-000000000006";
_uid_readfile = "00000000-0000-0000-0000-000000000002";
_uid_readmd5 = "00000000-0000-0000-0000-000000000004";
_uid_iddevice = "00000000-0000-0000-0000-000000000003";
_uid_request = "00000000-0000-0000-0000-000000000008";
_state = BA.NumberToString(0);
mostCurrent._leggi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_login = new anywheresoftware.b4a.objects.ButtonWrapper();
_lenghtfilefas = 0;
mostCurrent._filefas = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_str_filefas = "";
mostCurrent._lbl_filefas = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._map_ini = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._text_password = new b4xfloattextfield();
_password = "";
mostCurrent._btnindietro = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnl_clv = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_controlli = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl_dati = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Shows a dialog sized 90% by 30% of the activity, prefilled with the current password. On OK, the
 * trimmed text goes into the map, into _password and into fas.ini; cancelling changes nothing.
 */
public static void  _password_click() throws Exception{
ResumableSub_password_Click rsub = new ResumableSub_password_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_password_Click extends BA.ResumableSub {
public ResumableSub_password_Click(it.dalbenia.distributori.automatici.act_fas parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_fas parent;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dialog._title = "Inserisci Password";
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent.mostCurrent._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA));
_p.LoadLayout("lay_dialog_fas",mostCurrent.activityBA);
parent.mostCurrent._text_password._settext(_password);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
// WaitFor uses the object returned by _showcustom as its sender; result[0] is the response code
// compared below.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The trimmed text is stored in both places, so "  abc " becomes "abc" in fas.ini and in memory
// alike.
parent.mostCurrent._map_ini.Put((Object)("password"),(Object)(parent.mostCurrent._text_password._gettext().trim()));
_password = parent.mostCurrent._text_password._gettext().trim();
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fas.ini",parent.mostCurrent._map_ini);
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Below SDK 21 nothing changes. From 21 on, the window flags are adjusted through JavaObject
 * reflection before the colour is set.
 */
public static String  _setstatusbarcolor(int _colour) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _window = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_window = new anywheresoftware.b4j.object.JavaObject();
_window = _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
_window.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
// FLAG_TRANSLUCENT_STATUS
_window.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_colour)});
 };
return "";
}
/**
 * Refreshes the state and status labels. When connected, it logs in, checks the reply, deletes the
 * old file, requests a new one and shows the controls. When not connected, it marks the status
 * red. In both cases it finishes by setting which buttons are enabled.
 */
public static void  _statechanged() throws Exception{
ResumableSub_StateChanged rsub = new ResumableSub_StateChanged(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_StateChanged extends BA.ResumableSub {
public ResumableSub_StateChanged(it.dalbenia.distributori.automatici.act_fas parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.act_fas parent;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Shows the service's current state text before the connected branch is chosen.
parent.mostCurrent._lblstate.setText(BA.ObjectToCharSequence(service_fas._currentstatetext));
if (true) break;

case 1:
this.state = 16;
if (service_fas._connected) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 17;
return;
case 17:
this.state = 4;
parent.mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence(" CONNESSO: "+service_fas._connectedname));
parent.mostCurrent._lbldevicestatus.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
if (true) break;

case 4:
this.state = 9;
// A non-zero catchState marks a protected region. An exception in step 6 leads to step 8, which
// logs it and ends the sub.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// Sends the stored password to the login characteristic. One second later the length read lets
// _dataavailable report a refused login.
service_fas._manager.WriteData(_uid_service,_uid_login,_password.getBytes("UTF8"));
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("067567629",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
return;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 18;
return;
case 18:
this.state = 10;
// If the reply is "notlogged", _dataavailable disconnects and clears service_fas._connected during
// the next 1 s sleep. The check at step 10 sees that.
service_fas._manager.ReadData2(_uid_service,_uid_readfilelen);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 19;
return;
case 19:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("067567638","CANCELLO FILE",0);
if (true) break;

// A login refused during the sleeps above ends the sub here with a warning, before any delete or
// request is written.
case 10:
this.state = 13;
if (service_fas._connected==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Dispositivo non Connesso"),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
return;

case 13:
this.state = 16;
// Writes "deletefile", waits 1 s, then writes "requestandclear" and switches from the list panel
// to the control panel.
service_fas._manager.WriteData(_uid_service,_uid_request,"deletefile".getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 20;
return;
case 20:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("067567646","INVIO RICHIESTA FILE",0);
service_fas._manager.WriteData(_uid_service,_uid_request,"requestandclear".getBytes("UTF8"));
parent.mostCurrent._pnl_clv.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._pnl_controlli.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence("Not Connected"));
parent.mostCurrent._lbldevicestatus.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("DISPOSITIVO DISCONNESSO"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 16:
this.state = -1;
// The disconnect button is enabled only while connected.
parent.mostCurrent._btndisconnect.setEnabled(service_fas._connected);
parent.mostCurrent._btnscan.setEnabled(anywheresoftware.b4a.keywords.Common.Not(service_fas._connected));
// This second call sets the scan button's final state: enabled only when the service reports the
// adapter powered on and no device connected.
parent.mostCurrent._btnscan.setEnabled(service_fas._currentstate==BleManager2.STATE_POWERED_ON && service_fas._connected==anywheresoftware.b4a.keywords.Common.False);
if (true) break;

            }
} 
       catch (Exception e0) {
			// Outside a protected region the exception propagates. Inside one, it jumps to the
			// catch step and saves the exception for LastException.
			if (this.catchState == 0)
			    throw e0;
			this.state = this.catchState;
			processBA.setLastException(e0);}
        }
    }
}
/**
 * Record for one list entry: the service id, the characteristic id (empty for a service header)
 * and a value field. Initialize sets all strings to "".
 */
public static class _characteristic {
public boolean IsInitialized;
public String ServiceId;
public String CharacteristicId;
public String Value;
public void Initialize() {
IsInitialized = true;
ServiceId = "";
CharacteristicId = "";
Value = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record for one scan result. Name and Id are passed to ConnectDevice when its row is tapped.
 */
public static class _device {
public boolean IsInitialized;
public String Name;
public String Id;
public void Initialize() {
IsInitialized = true;
Name = "";
Id = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}

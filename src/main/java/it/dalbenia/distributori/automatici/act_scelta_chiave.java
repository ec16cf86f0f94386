/*
 * Runs the screen where a vending operator picks which data-collection device to read, and then
 * opens the activity for that device. A tap on most device panels stores the name of its follow-up
 * sub in _metodo and goes through _chiedisacchetto. That sub may first ask for a bag number, typed
 * in or scanned with the camera barcode detector, and then calls the follow-up sub by name. Most
 * follow-up subs write the chosen activity name into dispodefault.txt and start that activity.
 * Android lifecycle callbacks are forwarded to the BA runtime, which raises the lowercase subs
 * such as _activity_create and _activity_resume; the timer, the HTTP job, dialogs and the camera
 * also report back through subs of this class. Static fields keep state across activity instances,
 * while view wrappers are instance fields reached through mostCurrent, so any static sub that
 * touches a view needs a live activity.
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
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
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
import java.util.ArrayList;

import smm.customtabs.CustomTabs;

import uk.co.martinpearman.b4a.net.http.SslError;
import uk.co.martinpearman.b4a.webkit.DefaultWebViewClient;
import uk.co.martinpearman.b4a.webkit.SslErrorHandler;
import uk.co.martinpearman.b4a.webkit.WebViewExtras;

import vb.connect.Mywifi.Mywifi;

/**
 * Static subs below are reached by name through processBA events, CallSubNew and CallSubDelayed.
 * Renaming one therefore cuts its link unless every string that names it, such as the values
 * stored in _metodo, is changed as well.
 */
public class act_scelta_chiave extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every sub that
	 * reads or changes a view goes through this field, so those subs need it to be non-null when
	 * they run.
	 */
	public static act_scelta_chiave mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a non-zero layout width. Once true, later
	 * layout polls return at once, so the create sequence in afterFirstLayout runs once per
	 * onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process has been raised. It is passed as
	 * the firsttime argument and then cleared, so recreated instances see false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Built once per process in the first onCreate and reused by later instances, so timers, HTTP
	 * jobs and raised events keep working across activity recreation.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * when it differs from the new instance, so only one copy of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the runtime marked as running and
     * leaves mostCurrent set.
     */
    public static boolean dontPause;
/**
 * Holds the last decoded barcode. _chiedisacchetto uses it to prefill the bag-number dialog and
 * clears it after OK or cancel.
 */
public static String _barcodeletto = "";
/**
 * True from _startcamerashared until _stopcamera. The two start/stop toggle subs branch on it to
 * decide whether to open or close the camera.
 */
public static boolean _capturing;
/**
 * Number of .vmg files found in VendingFile by the last _check_file_da_inviare run; the
 * pending-files button shows it.
 */
public static int _conta_file;
public static GPS _gps1;
/**
 * Minimum gap in milliseconds between two frames that are passed to the barcode detector. _globals
 * sets it to 100.
 */
public static int _intervalbetweenpreviewsms;
/**
 * Time in milliseconds of the last frame that went through detection; compared with the gap above
 * in _camera1_preview.
 */
public static long _lastpreview;
/**
 * Name of the sub that _chiedisacchetto calls once the bag number is settled. Panel click subs set
 * it just before calling _chiedisacchetto.
 */
public static String _metodo = "";
/**
 * Device key read by _admin_statechanged to choose which scan activity to start.
 */
public static String _nome_chiave = "";
public static String _serverhost = "";
public static String _servervmanager = "";
/**
 * Five-second timer set up on each resume; every tick recounts the pending files.
 */
public static Timer _tempo_check_invio;
/**
 * Installed version name parsed as a number, compared in _jobdone with the version the server
 * reports.
 */
public static double _versione_installata;
public static String _versionepackage = "";
public Common __c = null;
public PanelWrapper _pnl_obrenex = null;
public PanelWrapper _pnl_irda = null;
public EditTextWrapper _edt_messaggio = null;
public Serial.BluetoothAdmin _admin = null;
public CustomTabs _chrome = null;
public ButtonWrapper _btn_vmanager = null;
public miroRio _dt = null;
public PanelWrapper _pnl_bluered = null;
public ButtonWrapper _btn_coord = null;
public LabelWrapper _lbl_scadenza_abbonamento = null;
public RichStringBuilder.RichString _cs = null;
public ImageViewWrapper _imageview5 = null;
public PanelWrapper _pnl_bt6000 = null;
public ButtonWrapper _btn_file_sospeso = null;
public ButtonWrapper _btn_cloud = null;
public ButtonWrapper _btn_inserimento_manuale = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_flag_simulazione = null;
public TabStripViewPager _tabstrip1 = null;
public WebViewWrapper _webview1 = null;
public WebViewWrapper _webview2 = null;
public PanelWrapper _pnl_hi = null;
public PanelWrapper _pnl_man = null;
public WebViewExtras _wve = null;
public ImageViewWrapper _imageview3 = null;
public PanelWrapper _pnl_marte = null;
public PanelWrapper _pnl_ziwi = null;
public B4XViewWrapper.XUI _xui = null;
public ButtonWrapper _btn_assistenza = null;
public badger _badger = null;
public ButtonWrapper _btn_startstop = null;
public PanelWrapper _pnl_barcode = null;
public PanelWrapper _pnl_preview = null;
public JavaObject _detector = null;
public cameraexclass _camex = null;
public RuntimePermissions _rp = null;
public ButtonWrapper _btn_matipay = null;
public PanelWrapper _pnl_matipay = null;
public B4XViewWrapper _pnl_smartusb = null;
public B4XViewWrapper _lbl_rispticket = null;
public PanelWrapper _pnl_attendi = null;
public LabelWrapper _lbl_simulato = null;
public PanelWrapper _pnlfas = null;
/**
 * Shared map whose only key is nomedispo. Each device handler overwrites that key and saves the
 * whole map to dispodefault.txt before starting its activity.
 */
public Map _m2 = null;
public dateutils _dateutils = null;
public main _main = null;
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
 * Looks up the static initializeProcessGlobals of the package's main class through reflection and
 * invokes it. Any failure, including a missing class or method, is rethrown as an unchecked
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    
       
    /**
     * Class token used as the target when other code starts this activity or calls one of its subs
     * by name.
     */
    public static Class<?> getObject() {
		return act_scelta_chiave.class;
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent means later getIntent calls return it rather than the intent that
		// first started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
        }
    /**
     * Null means the runtime has not yet been asked whether the sub exists. The answer is then
     * cached for the life of this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before the keypress sub is looked at.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On SDK 18 and later, the back key is handed to the keypress sub through a posted
            // runnable and consumed at once. The sub, which can show a modal Msgbox, therefore
            // runs after onKeyDown has returned. Other keys are handled inline.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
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
	 @Override

	 public boolean onKeyUp(int keyCode, KeyEvent event) {

	       if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))

	           return true;
		if (onKeyUpSubExist == null)

	           onKeyUpSubExist = processBA.subExists("activity_keyup");

	       if (onKeyUpSubExist) {

	           // A null or true result from activity_keyup consumes the key; only an explicit
	           // false lets the platform handle it.
	           Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			   if (res == null || res == true)

	               return true;

	       }
		return super.onKeyUp(keyCode, event);

	 }
	/**
	 * Raises activity_keypress with the key code, either inline or later from run through the
	 * handler. A null or true result consumes the key. A false result for the back key finishes
	 * the activity. A false result for any other key returns false, so onKeyDown passes it to the
	 * superclass.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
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
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event name plus _click, with the item title as the sender, and always
	 * reports the click as handled.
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
	 public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when a handler for the
            // home click exists. Errors are printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		 
        // A hook that returns true takes over the menu, and none of the collected items are added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items collected by addMenuItem this returns false, and the platform shows no
		// options menu.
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
			// The event name is lowercased, so menu item "dalbenia" raises
			// "dalbenia_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick. Every other item falls through to
        // the superclass, because the added items already have their own click listeners.
        if (item.getItemId() == android.R.id.home) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in the process builds processBA, loads the sub table for this class
		// and records the display density. Later instances instead finish any live previous
		// instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_scelta_chiave");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_scelta_chiave).");
				p.finish();
			}
		}
        // The runtime is marked paused during creation. afterFirstLayout marks it running again
        // only after activity_create has been raised.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
		// The shared reference to the old activity-level BA is cleared here and replaced in
		// afterFirstLayout once the new layout exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when this returns true is the first layout poll posted from here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the root layout has a non-zero width. It then pins the
	 * layout parameters to the measured size and starts the create sequence. It does nothing once
	 * that sequence has run or when no instance is current.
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
	 * Runs the create sequence in order: activity BA and wrapper, process globals, _globals,
	 * activity_create, then activity_resume. Both checks of mostCurrent stop the sequence if a
	 * newer instance has taken over in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_scelta_chiave");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so that views created for this instance get ids starting from
        // the same base each time.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is notified with SHELL on first creation and with CREATE on
        // every creation, and the activity wrapper is then rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_scelta_chiave", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        // _globals assigns fresh wrappers to the view fields before activity_create loads layouts
        // into them.
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_scelta_chiave) Create " + (isFirst ? "(first time)" : "") + " **");
                processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one, so the resume step is
		// skipped when this instance is no longer the current one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_scelta_chiave) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that the items added during activity_create are shown.
        // Reflection is used because the call is guarded for SDK 11 and later.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	public void onPause() {
		super.onPause();
        // Returns early when create has not finished, because _activity is still null then, or
        // when a newer instance is already current.
        if (_activity == null)
            return ;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (act_scelta_chiave) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (act_scelta_chiave) Pause event (activity is not paused). **");
        }
        // activity_pause receives isFinishing, which is true when the user or code closed the
        // screen rather than the system pausing it.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only paused is remembered, so that a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult event per permission. A grant result of 0 is
		// reported as true. _startcamera waits on this event.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
            
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised inline; ResumeMessage drops it if a
        	// different instance has become current by the time it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * mostCurrent when the message is handled.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            act_scelta_chiave current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_scelta_chiave) Resume **");
		    if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The result goes to the runtime first, for any pending startActivityForResult callbacks,
		// and then to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and resets the per-instance fields.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Runs once per created instance, after the first layout. It loads the layouts, reads the server
 * settings, sets the action bar, adds the menu, checks connectivity and the IMEI with the server,
 * restores the bag flag, builds the barcode detector and hides the camera.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lay_tabhost",mostCurrent.activityBA);
mostCurrent._pnl_attendi.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The pages are added in this order, so the sent list is page 1 and the expiring list is page 2;
// _tabstrip1_pageselected relies on those indexes.
mostCurrent._tabstrip1.LoadLayout("lay_scelta_chiave",BA.ObjectToCharSequence("DISPOSITIVI"));
mostCurrent._tabstrip1.LoadLayout("lay_corrispettivi",BA.ObjectToCharSequence("INVIATI"));
mostCurrent._tabstrip1.LoadLayout("lay_inscadenza",BA.ObjectToCharSequence("IN SCADENZA"));
mostCurrent._webview1.setJavaScriptEnabled(anywheresoftware.b4a.keywords.Common.True);
// The client is registered with the event prefix client, so SSL errors in webview1 reach
// _client_receivedsslerror.
DefaultWebViewClient _client = new DefaultWebViewClient();
_client.Initialize(mostCurrent.activityBA,"client");
mostCurrent._wve.Initialize(mostCurrent._webview1.getObject());
mostCurrent._wve.SetWebViewClient(_client.getObject());
mostCurrent._badger._initialize(mostCurrent.activityBA);
// ARGB(255, 0, 0, 0) is opaque black.
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
new Map().Initialize();
// Server addresses come from the serverhost and servervmanager keys of vendingmanagerserver.ini in
// internal storage. When the file is missing, both keep the values _globals gave them.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
Map _mappaserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
_serverhost = BA.ObjectToString(_mappaserver.Get((Object)("serverhost")));
_servervmanager = BA.ObjectToString(_mappaserver.Get((Object)("servervmanager")));
mostCurrent._dt.setSuccessMessageToast("Connesso su: "+_serverhost);
 };
PackageManagerWrapper _pm = new PackageManagerWrapper();
// The version name is stored with one leading space.
_versionepackage = " "+_pm.GetVersionName("it.dalbenia.distributori.automatici");
ACActionBar _ab = new ACActionBar();
_ab.Initialize(mostCurrent.activityBA);
_ab.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_pm.GetVersionName("it.dalbenia.distributori.automatici")));
_ab.setSubtitle(BA.ObjectToCharSequence("By Example Software"));
// Double.parseDouble throws NumberFormatException when the version name is not a single number, so
// a name with two dots stops activity_create here.
_versione_installata = (double)(Double.parseDouble(_pm.GetVersionName("it.dalbenia.distributori.automatici")));
// The second argument is the event prefix. "dalbenia" is handled by _dalbenia_click,
// and the same rule applies to the others.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("REGISTRA TERMINALE"),"dalbenia");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("MANUALE"),"manuale");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("TICKET"),"supporto");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("ATTIVA RICHIESTA SACCO"),"attivasacco");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("INVIO SIMULATO"),"simulato");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("DISCONNETTI"),"disconnetti");
Mywifi _mywifi = new Mywifi();
Phone _phone = new Phone();
// The device counts as offline only when mobile data reports DISCONNECTED and the Wi-Fi helper
// reports NO. Offline without vendingmanagerlic.ini starts main. Otherwise the IMEI and company
// code are posted to the server, and _jobdone handles the reply under the job name
// verificamessaggio.
if ((_phone.GetDataState()).equals("DISCONNECTED") && (_mywifi.weconnected()).equals("NO")) { 
new Map().Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerlic.ini")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(main.getObject()));
 };
 }else {
httpjob _job = new httpjob();
_job._initialize(processBA,"verificamessaggio",act_scelta_chiave.getObject());
_job._poststring(_serverhost+"/mobile/controllo_app/1_controlloimei.php","imei="+starter._imei+"&codiceazienda="+starter._codiceazienda);
 };
// Restores the bag-number flag saved by _attivasacco_click; without the file the flag is 0, and no
// bag number is asked for.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"attivasacco.txt")) { 
Map _mappasacco = new Map();
_mappasacco.Initialize();
_mappasacco = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"attivasacco.txt");
starter._flgattivasacco = (int) (BA.ObjectToNumber(_mappasacco.Get((Object)("flgattivasacco"))));
 }else {
starter._flgattivasacco = (int) (0);
 };
// Builds the detector for these thirteen formats. Each name must match a static field of the
// vision Barcode class.
_createdetector(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AZTEC","CODE_128","CODE_39","CODE_93","CODABAR","DATA_MATRIX","EAN_13","EAN_8","ITF","PDF417","QR_CODE","UPC_A","UPC_E"}));
_barcodeletto = "";
// Leaves the preview hidden and _capturing false on every create. The camera helper is released
// only if it was initialized.
_stopcamera();
// Calls the named sub of the GPS service after the current event has finished, not inline.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(servicegps.getObject()),"inviodatievadts");
// Initialized last, but before any panel click can write the nomedispo key into it.
mostCurrent._m2.Initialize();
return "";
}
/**
 * Returns false only for the back key after the user answers Si. HandleKeyDelayed then finishes
 * the activity, and chiudi_applicazione stays set for Activity_Resume to check. With No, or for
 * any other key, it returns true and the key is consumed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode == KeyCodes.KEYCODE_BACK) {
int _risp = 0;
_risp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Sei sicuro di voler uscire ?"),BA.ObjectToCharSequence("Messaggio"),"Si","No","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icona.png").getObject()),mostCurrent.activityBA);
if (_risp==DialogResponse.POSITIVE) { 
starter._chiudi_applicazione = anywheresoftware.b4a.keywords.Common.True;
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Starts the resumable body with state 0; the body returns at Sleep and continues later from state
 * 31.
 */
public static void  _activity_resume() throws Exception{
new ResumableSub_Activity_Resume(null).resume(processBA, null);
}
/**
 * A switch-driven state machine. Each case sets the next state and breaks back into the loop, a
 * value of -1 ends it, and a return after Sleep hands control back until the runtime resumes it
 * with the next state.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(act_scelta_chiave parent) {
this.parent = parent;
}
act_scelta_chiave parent;
CSBuilder _csu = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
this.state = 1;
mostCurrent._pnl_man.setVisible(false);
if (true) break;

case 1:
//if
this.state = 4;
// Finish does not stop this sub, so the remaining states still run against the closing activity.
if (starter._chiudi_applicazione) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
mostCurrent._activity.Finish();
if (true) break;

case 4:
//C
this.state = 5;
starter._matricola_da_webapp = "";
mostCurrent._cb_flag_simulazione.setVisible(false);
if (true) break;

case 5:
//if
this.state = 10;
if (starter._verifica_simulazione) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
//C
this.state = 10;
mostCurrent._lbl_simulato.setText(BA.ObjectToCharSequence("INVIO SIMULATO ATTIVO"));
mostCurrent._lbl_simulato.setColor(Colors.Yellow);
 if (true) break;

case 9:
//C
this.state = 10;
mostCurrent._lbl_simulato.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_simulato.setColor(Colors.Transparent);
 if (true) break;

case 10:
//if
this.state = 13;
// An IMEI shorter than 10 characters finishes the screen; a 9-character IMEI closes it and a
// 10-character one does not.
if (starter._imei.length()<10) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
mostCurrent._activity.Finish();
if (true) break;

case 13:
//C
this.state = 14;
mostCurrent._lbl_rispticket.setText(BA.ObjectToCharSequence(""));
if (true) break;

case 14:
//if
this.state = 19;
// With a device serial the label is built with CSBuilder: a red bold size-16 first line with the
// ID, then the IMEI with its sequence number and the subscription expiry. Without a serial only
// the last two lines are shown, as plain text.
if (starter._matricola.length()>0) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
//C
this.state = 19;
_csu = new CSBuilder();
_csu.Initialize().Append(BA.ObjectToCharSequence(Common.Chr(61573))).Bold().Size(16).Color(Colors.Red).Append(BA.ObjectToCharSequence(" ID DISPOSITIVO: "+Common.SmartStringFormatter("",(Object)(starter._matricola)))).PopAll().Append(BA.ObjectToCharSequence("\n")).Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(61474))+"  IMEI: "+starter._imei+"-"+BA.NumberToString(starter._seriale)+"\n"+BA.ObjectToString(Common.Chr(62067))+"  Scadenza Abbonamento: "+starter._datascadenza)).PopAll();
mostCurrent._lbl_scadenza_abbonamento.setText(BA.ObjectToCharSequence(_csu.getObject()));
 if (true) break;

case 18:
//C
this.state = 19;
mostCurrent._lbl_scadenza_abbonamento.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(61474))+"  IMEI: "+starter._imei+"-"+BA.NumberToString(starter._seriale)+"\n"+BA.ObjectToString(Common.Chr(62067))+"  Scadenza Abbonamento: "+starter._datascadenza));
 if (true) break;

case 19:
//C
this.state = 20;
// The timer is re-initialized on each resume, and _check_file_da_inviare also runs at once, so the
// pending count is current before the first tick.
_tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
_tempo_check_invio.setEnabled(true);
mostCurrent._dt.Initialize(processBA);
mostCurrent._chrome.Initialize(mostCurrent.activityBA,"chrome");
// The Bluetooth admin must be initialized here before any panel follow-up sub calls IsEnabled or
// Enable on it.
mostCurrent._admin.Initialize(processBA,"bluem");
_check_file_da_inviare();
if (true) break;

case 20:
//if
this.state = 23;
// The certificate flag is compared as the string "1", not as a number.
if (starter._flgcertificatodispo.equals(BA.NumberToString(1))) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
mostCurrent._imageview5.setBitmap(Common.LoadBitmap(File.getDirAssets(),"certificato.png").getObject());
 if (true) break;

case 23:
//if
this.state = 26;
if (starter._richiamo_obrenex) { 
this.state = 25;
}if (true) break;

case 25:
//C
this.state = 26;
 if (true) break;

case 26:
//C
this.state = 27;
// GPS is initialized with an empty event name and used only to test whether location is enabled.
// When it is off, a warning toast is shown and the location settings screen is opened.
_gps1.Initialize("");
if (true) break;

case 27:
//if
this.state = 30;
if (!_gps1.getGPSEnabled()) { 
this.state = 29;
}if (true) break;

case 29:
//C
this.state = 30;
mostCurrent._dt.setWarningMessageToast("Per favore abilitare il GPS");
Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 if (true) break;

case 30:
//C
this.state = -1;
// After a 500 ms pause the MatiPay and SmartUSB panels are set back to white, because their
// follow-up subs turn them green with setColor instead of an animation.
Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 31;
return;
case 31:
//C
this.state = -1;
mostCurrent._pnl_matipay.setColor(Colors.White);
mostCurrent._pnl_smartusb.setColor(Colors.White);
if (true) break;

            }
        }
    }
}
/**
 * Routes by _nome_chiave. Each known key saves the chosen activity name under nomedispo in
 * dispodefault.txt and starts the matching activity; any other key, or any state other than 12,
 * does nothing. Panel follow-up subs call it directly with 12 once Bluetooth is on.
 */
public static String  _admin_statechanged(int _state,int _olsstate) throws Exception{
// 12 = Bluetooth STATE_ON
if (_state==12) { 
switch (BA.switchObjectToInt(_nome_chiave,"obrenex","bluered","bt6000","HI")) {
case 0: {
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_scancoges"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_scancoges.getObject()));
 break; }
case 1: {
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_scanbluered"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_scanbluered.getObject()));
 break; }
// For bt6000 the saved name is act_scanbt6000, while the activity started is
// act_autorizzato2_bt6000.
case 2: {
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_scanbt6000"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_autorizzato2_bt6000.getObject()));
 break; }
case 3: {
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_scanbt6000"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_scanbt6000.getObject()));
 break; }
}
;
 };
return "";
}
/**
 * Toggles the camera: when it is not capturing, the stop button is shown and the camera started;
 * otherwise both are hidden and stopped.
 */
public static String  _apribarcode() throws Exception{
if (_capturing==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
_startcamera();
 }else {
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
_stopcamera();
 };
return "";
}
/**
 * Shows a modal dialog with one checkbox, prechecked when the flag is 1. After OK it saves
 * flgattivasacco as 1 or 0 to attivasacco.txt and to the starter flag, which activity_create reads
 * back on the next start.
 */
public static String  _attivasacco_click() throws Exception{
InputDialog.CustomDialog2 _cdialog = null;
PanelWrapper _p = null;
LabelWrapper _messaggio = null;
CompoundButtonWrapper.CheckBoxWrapper _flgsacco = null;
Map _mappa = null;
_cdialog = new InputDialog.CustomDialog2();
_p = new PanelWrapper();
_messaggio = new LabelWrapper();
_flgsacco = new CompoundButtonWrapper.CheckBoxWrapper();
_flgsacco.Initialize(mostCurrent.activityBA,"");
_flgsacco.setText(BA.ObjectToCharSequence("RICHIEDI SACCHETTO"));
if (starter._flgattivasacco==1) { 
_flgsacco.setChecked(anywheresoftware.b4a.keywords.Common.True);};
_messaggio.Initialize(mostCurrent.activityBA,"");
_messaggio.setText(BA.ObjectToCharSequence("\n\nVerr\u00e0 richiesto il numero sacchetto ad ogni ritiro dati\n\n"));
_messaggio.setTextSize((float) (14));
_p.Initialize(mostCurrent.activityBA,"");
// Sizes are percentages of the screen: the label takes 70 percent of the width and 40 percent of
// the height, and the checkbox sits 10 percent down with a height of 20 percent.
_p.AddView((android.view.View)(_messaggio.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
_p.AddView((android.view.View)(_flgsacco.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
_cdialog.AddView((android.view.View)(_p.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA));
// Show is modal, so the checkbox state is read only after the dialog has been closed.
_cdialog.Show("ATTIVAZIONE RICHESTA SACCO","OK","","",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_flgsacco.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_mappa = new Map();
_mappa.Initialize();
_mappa.Put((Object)("flgattivasacco"),(Object)(1));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"attivasacco.txt",_mappa);
starter._flgattivasacco = (int) (1);
 }else {
_mappa = new Map();
_mappa.Initialize();
_mappa.Put((Object)("flgattivasacco"),(Object)(0));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"attivasacco.txt",_mappa);
starter._flgattivasacco = (int) (0);
 };
return "";
}
public static String  _btn_assistenza_click() throws Exception{
// Opens the ticket page in a custom tab, passing the company code and IMEI as query parameters.
// _supporto_click builds the same URL.
mostCurrent._chrome.chromeCustomTab(mostCurrent._starter._servervmanager+"/desktop/blank_redirecttiketmobile_907/?codiceazienda_907="+mostCurrent._starter._codiceazienda+"&imei_907="+mostCurrent._starter._imei);
return "";
}
public static String  _btn_cloud_click() throws Exception{
// Opens the desktop path of the vending manager server in a custom tab.
mostCurrent._chrome.chromeCustomTab(_servervmanager+"/desktop");
return "";
}
public static String  _btn_coord_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(prelievo_coord.getObject()));
return "";
}
public static String  _btn_file_sospeso_click() throws Exception{
// With no pending files nothing is shown.
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))+" Files da inviare");
 };
return "";
}
/**
 * The value stored in _metodo names _btn_inserimento_manuale_click1, which _chiedisacchetto runs
 * once the bag number is settled.
 */
public static String  _btn_inserimento_manuale_click() throws Exception{
_metodo = "btn_inserimento_manuale_Click1";
_chiedisacchetto();
return "";
}
public static String  _btn_inserimento_manuale_click1() throws Exception{
// Saves act_inserimento_manuale as the default device before starting it.
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_inserimento_manuale"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_inserimento_manuale.getObject()));
return "";
}
/**
 * Same toggle as _apribarcode, driven by the start/stop button.
 */
public static String  _btn_startstop_click() throws Exception{
if (_capturing==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
_startcamera();
 }else {
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
_stopcamera();
 };
return "";
}
public static String  _btn_vmanager_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_webapp.getObject()));
return "";
}
/**
 * Camera preview callback. Throttled frames are converted to a JPEG at quality 100, decoded to a
 * bitmap, rotated 90 degrees, cropped to a band, wrapped in a vision Frame and passed to the
 * detector; the first barcode found goes to _foundbarcode.
 */
public static String  _camera1_preview(byte[] _data) throws Exception{
JavaObject _frame = null;
JavaObject _b2 = null;
JavaObject _bytebuffer = null;
File.InputStreamWrapper _ins = null;
CanvasWrapper.BitmapWrapper _bmp1 = null;
CanvasWrapper.BitmapWrapper _rotated = null;
JavaObject _built = null;
JavaObject _result = null;
JavaObject _apa2 = null;
// Example: with _lastpreview at 1000 and a gap of 100, a frame at 1100 is skipped and one at 1101
// is processed. _lastpreview is updated after detection, so the gap is counted from when the last
// check finished.
if (DateTime.getNow()>_lastpreview+_intervalbetweenpreviewsms) { 
_frame = new JavaObject();
_b2 = new JavaObject();
_bytebuffer = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _b2.InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap",new Object[]{(Object)(_data)}));
_frame.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/","."),(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_ins = new File.InputStreamWrapper();
_ins.InitializeFromBytesArray(mostCurrent._camex._previewimagetojpeg(_data,(int) (100)),(int) (0),_data.length);
_bmp1 = new CanvasWrapper.BitmapWrapper();
_bmp1.Initialize2(_ins.getObject());
_rotated = _bmp1.Rotate((float) (90));
// keep only the horizontal band starting at 30% of the rotated frame height
_frame.RunMethod("setBitmap",new Object[]{(Object)(_rotated.Crop((int) (0),(int) (_rotated.getHeight()*0.3),_rotated.getWidth(),(int) (_rotated.getHeight()*0.3)).getObject())});
_built = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _frame.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_result = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._detector.RunMethod("detect",new Object[]{(Object)(_built.getObject())}));
_lastpreview = DateTime.getNow();
// Only the barcode at index 0 is used when the detector returns several.
if ((int)(BA.ObjectToNumber(_result.RunMethod("size",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))>0) { 
_apa2 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _result.RunMethod("valueAt",new Object[]{(Object)(0)}));
_foundbarcode(BA.ObjectToString(_apa2.GetField("rawValue")));
 };
 };
return "";
}
/**
 * Creates Download and VendingFile under internal storage if needed, then deletes every file in
 * each, walking the listing from the last index down to 0. An empty folder gives a start index of
 * -1, so its loop does not run.
 */
public static String  _cancellafile() throws Exception{
List _ft = null;
int _i = 0;
String _file = "";
_ft = new List();
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"/Download");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"/VendingFile");
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/Download");
{
final int step9 = -1;
final int limit9 = (int) (0);
_i = (int) (_ft.getSize()-1) ;
for (;_i >= limit9 ;_i = _i + step9 ) {
_file = BA.ObjectToString(_ft.Get(_i));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/Download",_file);
anywheresoftware.b4a.keywords.Common.LogImpl("04259850","CANCELLATO: "+_file,anywheresoftware.b4a.keywords.Common.Colors.Red);
 }
};
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
final int step18 = -1;
final int limit18 = (int) (0);
_i = (int) (_ft.getSize()-1) ;
for (;_i >= limit18 ;_i = _i + step18 ) {
_file = BA.ObjectToString(_ft.Get(_i));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_file);
anywheresoftware.b4a.keywords.Common.LogImpl("04259857","CANCELLATO: "+_file,anywheresoftware.b4a.keywords.Common.Colors.Red);
 }
};
return "";
}
/**
 * Ticking the box turns simulated sending on in starter and relabels the box in red; unticking
 * turns it off and relabels it in black. A toast confirms either change.
 */
public static String  _cb_flag_simulazione_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_flag_simulazione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._cb_flag_simulazione.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61676)))+"  SIMULAZIONE ATTIVATA"));
starter._verifica_simulazione = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._dt.setInformationMessageToast("HAI ATTIVATO IL FLAG SIMULAZIONE");
 }else {
mostCurrent._cb_flag_simulazione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cb_flag_simulazione.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61676)))+"  PREMI PER SIMULAZIONE"));
starter._verifica_simulazione = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._dt.setInformationMessageToast("HAI DISATTIVATO IL FLAG SIMULAZIONE");
 };
return "";
}
/**
 * Counts the .vmg files in VendingFile and shows the count on a rounded button, red when some
 * remain and green when none do. When none remain, both working folders are emptied through
 * _cancellafile.
 */
public static String  _check_file_da_inviare() throws Exception{
List _ft = null;
int _i = 0;
ColorDrawable _cd = null;
_conta_file = (int) (0);
_cd = new ColorDrawable();
_ft = new List();
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
final int step7 = 1;
final int limit7 = (int) (_ft.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// endsWith is case-sensitive. With a.vmg, b.txt and c.VMG the count is 1, and the button turns red
// showing 1.
if (BA.ObjectToString(_ft.Get(_i)).endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);};
 }
};
if (_conta_file>0) { 
// The drawable has a 50 dip corner radius and a 1 dip black border; only the fill colour differs
// between the two branches.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61686)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61686)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
_cancellafile();
 };
return "";
}
/**
 * Starts the bag-number flow with state 0; the flow returns while the dialog is open and resumes
 * on its complete event.
 */
public static void  _chiedisacchetto() throws Exception{
new ResumableSub_chiedisacchetto(null).resume(processBA, null);
}
/**
 * When the bag flag is 1, it shows an input dialog prefilled with _barcodeletto and calls the sub
 * named by _metodo after OK. The barcode button opens the camera instead, and cancel clears the
 * barcode. When the flag is off, it calls the _metodo sub at once.
 */
public static class ResumableSub_chiedisacchetto extends BA.ResumableSub {
public ResumableSub_chiedisacchetto(act_scelta_chiave parent) {
this.parent = parent;
}
act_scelta_chiave parent;
b4xinputtemplate _input = null;
b4xdialog _dialog = null;
CSBuilder _csu = null;
int _result = 0;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
this.state = 1;
_input = new b4xinputtemplate();
_dialog = new b4xdialog();
// The bag number is reset to "0" on every run, so the flag-off path and any answer other than OK
// leave "0" in starter.
starter._numsacco = BA.NumberToString(0);
if (true) break;

case 1:
//if
this.state = 14;
if (starter._flgattivasacco==1) { 
this.state = 3;
}else {
this.state = 13;
}if (true) break;

case 3:
//C
this.state = 4;
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_input._initialize(mostCurrent.activityBA);
_input._text = _barcodeletto;
_input._lbltitle.setText(BA.ObjectToCharSequence("Numero Sacco:"));
_csu = new CSBuilder();
_csu.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61482))).PopAll();
// The third argument is the icon text placed on the dialog's negative button; that button starts
// barcode scanning below.
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input,"OK",_csu.getObject(),"CANCEL"));
this.state = 15;
return;
case 15:
//C
this.state = 4;
_result = (Integer) result[0];
;
 if (true) break;

case 4:
//if
this.state = 11;
// -1 positive, -2 negative, -3 cancel
if (_result==-1) { 
this.state = 6;
}else if(_result==-2) { 
this.state = 8;
}else if(_result==-3) { 
this.state = 10;
}if (true) break;

case 6:
//C
this.state = 11;
// The typed or scanned text becomes the bag number, the barcode is cleared, and the sub named in
// _metodo runs.
_res = _input._text;
starter._numsacco = _res;
_barcodeletto = "";
Common.CallSubNew(processBA,act_scelta_chiave.getObject(),_metodo);
 if (true) break;

case 8:
//C
this.state = 11;
// Opens the camera. When a code is read, _foundbarcode runs this sub again with the code
// prefilled, and _metodo is still set, so OK then reaches the same follow-up sub.
_apribarcode();
 if (true) break;

case 10:
//C
this.state = 11;
// Cancel only clears the barcode; the sub named in _metodo is not called.
_barcodeletto = "";
 if (true) break;

case 11:
//C
this.state = 14;
;
 if (true) break;

case 13:
//C
this.state = 14;
// With the bag flag off no dialog is shown and starter keeps "0" as the bag number.
Common.CallSubNew(processBA,act_scelta_chiave.getObject(),_metodo);
 if (true) break;

case 14:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _client_receivedsslerror(SslErrorHandler _handler,SslError _sslerror) throws Exception{
// Cancel abandons the page load for any SSL error.
_handler.Cancel();
return "";
}
/**
 * Builds the vision barcode detector. Each format name is looked up as a static int field of
 * Barcode and OR-ed into one mask, so the thirteen names from activity_create give a single
 * combined mask. A name with no such field makes GetField throw.
 */
public static String  _createdetector(List _barcodeformats) throws Exception{
JavaObject _ctx = null;
JavaObject _builder = null;
JavaObject _barcodeclass = null;
int _formatsint = 0;
int _i = 0;
String _peekstring = "";
boolean _isoperational = false;
_ctx = new JavaObject();
_ctx.InitializeContext(processBA);
_builder = new JavaObject();
_builder.InitializeNewInstance("com/google/android/gms/vision/barcode/BarcodeDetector.Builder".replace("/","."),new Object[]{(Object)(_ctx.getObject())});
_barcodeclass = new JavaObject();
_barcodeclass.InitializeStatic("com/google/android/gms/vision/barcode/Barcode".replace("/","."));
_formatsint = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (_barcodeformats.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_peekstring = BA.ObjectToString(_barcodeformats.Get(_i));
_formatsint = Bit.Or(_formatsint,(int)(BA.ObjectToNumber(_barcodeclass.GetField(_peekstring))));
 }
};
_builder.RunMethod("setBarcodeFormats",new Object[]{(Object)(_formatsint)});
mostCurrent._detector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// When the detector is not operational, a message is logged and the start/stop button is disabled,
// so the camera cannot be started from it.
_isoperational = BA.ObjectToBoolean(mostCurrent._detector.RunMethod("isOperational",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
if (_isoperational==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("03866640","Failed to create detector",0);
 };
mostCurrent._btn_startstop.setEnabled(_isoperational);
return "";
}
/**
 * Deletes seriale.vmg, codiceazienda.ini and imei.vmg from internal storage, skipping any that are
 * already missing.
 */
public static String  _disconnetti() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"seriale.vmg")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"seriale.vmg");
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"codiceazienda.ini")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"codiceazienda.ini");
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.vmg")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"imei.vmg");
 };
return "";
}
/**
 * Starts the disconnect flow with state 0; it returns while the question is open.
 */
public static void  _disconnetti_click() throws Exception{
new ResumableSub_disconnetti_Click(null).resume(processBA, null);
}
public static class ResumableSub_disconnetti_Click extends BA.ResumableSub {
public ResumableSub_disconnetti_Click(act_scelta_chiave parent) {
this.parent = parent;
}
act_scelta_chiave parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
this.state = 1;
// The asynchronous box is not cancelable; its answer arrives through the msgbox_result event that
// the next line waits for.
Common.Msgbox2Async(BA.ObjectToCharSequence("vuoi disconnettere il terminale?"),BA.ObjectToCharSequence("ATTENZIONE"),"SI","ANNULLA","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// Only a positive answer deletes the saved files, closes this screen and starts main; ANNULLA does
// nothing.
_disconnetti();
mostCurrent._activity.Finish();
Common.StartActivity(processBA,(Object)(main.getObject()));
 if (true) break;

case 4:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Asks the package manager which activity would handle the intent and returns its package name, or
 * an empty string when none resolves.
 */
public static String  _finddefaultapp(IntentWrapper _intent) throws Exception{
Reflection _r = null;
Object _resolveinfo = null;
_r = new Reflection();
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod("getPackageManager");
_resolveinfo = _r.RunMethod4("resolveActivity",new Object[]{_intent.getObject(),(Object)(0)},new String[]{"android.content.Intent","java.lang.int"});
if (_resolveinfo== null) { 
return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("02818058",BA.ObjectToString(_r),anywheresoftware.b4a.keywords.Common.Colors.Red);
_r.Target = _resolveinfo;
_r.Target = _r.GetField("activityInfo");
_r.Target = _r.GetField("applicationInfo");
return BA.ObjectToString(_r.GetField("packageName"));
}
/**
 * A short beep of 80 ms at 1700 Hz confirms the read. The camera is stopped before the code is
 * stored, and the bag dialog is reopened prefilled.
 */
public static String  _foundbarcode(String _thebarcode) throws Exception{
Beeper _beep = null;
_beep = new Beeper();
_beep.Initialize((int) (80),(int) (1700));
_beep.Beep();
_stopcamera();
_barcodeletto = _thebarcode;
_chiedisacchetto();
return "";
}
/**
 * Raised through the globals event on each activity creation. It replaces every view wrapper with
 * a new one and resets the per-screen statics, so nothing from a previous instance is reused.
 */
public static String  _globals() throws Exception{
_versionepackage = "";
mostCurrent._pnl_obrenex = new PanelWrapper();
mostCurrent._pnl_irda = new PanelWrapper();
mostCurrent._edt_messaggio = new EditTextWrapper();
mostCurrent._admin = new Serial.BluetoothAdmin();
mostCurrent._chrome = new CustomTabs();
mostCurrent._btn_vmanager = new ButtonWrapper();
mostCurrent._dt = new miroRio();
mostCurrent._pnl_bluered = new PanelWrapper();
_nome_chiave = "";
mostCurrent._btn_coord = new ButtonWrapper();
mostCurrent._lbl_scadenza_abbonamento = new LabelWrapper();
mostCurrent._cs = new RichStringBuilder.RichString();
mostCurrent._imageview5 = new ImageViewWrapper();
mostCurrent._pnl_bt6000 = new PanelWrapper();
_versione_installata = 0;
mostCurrent._btn_file_sospeso = new ButtonWrapper();
_conta_file = 0;
_serverhost = "";
_servervmanager = "";
mostCurrent._btn_cloud = new ButtonWrapper();
mostCurrent._btn_inserimento_manuale = new ButtonWrapper();
mostCurrent._cb_flag_simulazione = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._tabstrip1 = new TabStripViewPager();
mostCurrent._webview1 = new WebViewWrapper();
mostCurrent._webview2 = new WebViewWrapper();
mostCurrent._pnl_hi = new PanelWrapper();
mostCurrent._pnl_man = new PanelWrapper();
mostCurrent._wve = new WebViewExtras();
mostCurrent._imageview3 = new ImageViewWrapper();
mostCurrent._pnl_marte = new PanelWrapper();
mostCurrent._pnl_ziwi = new PanelWrapper();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._btn_assistenza = new ButtonWrapper();
mostCurrent._badger = new badger();
mostCurrent._btn_startstop = new ButtonWrapper();
mostCurrent._pnl_barcode = new PanelWrapper();
mostCurrent._pnl_preview = new PanelWrapper();
mostCurrent._detector = new JavaObject();
mostCurrent._camex = new cameraexclass();
_lastpreview = 0L;
// A gap of 100 ms lets at most about ten frames a second reach the detector.
_intervalbetweenpreviewsms = (int) (100);
_capturing = false;
_barcodeletto = "";
mostCurrent._rp = new RuntimePermissions();
_metodo = "";
mostCurrent._btn_matipay = new ButtonWrapper();
mostCurrent._pnl_matipay = new PanelWrapper();
mostCurrent._pnl_smartusb = new B4XViewWrapper();
mostCurrent._lbl_rispticket = new B4XViewWrapper();
mostCurrent._pnl_attendi = new PanelWrapper();
mostCurrent._lbl_simulato = new LabelWrapper();
mostCurrent._pnlfas = new PanelWrapper();
mostCurrent._m2 = new Map();
return "";
}
public static String  _imageview3_click() throws Exception{
return "";
}
/**
 * Handles HTTP replies by job name. For verificamessaggio, a successful reply is checked for a
 * newer app version; a failed one closes the app, and a failed job1 clears both web views. The job
 * is released in every case.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _json = "";
JSONParser _parser = null;
List _results = null;
Map _mappaversione = null;
double _versione_db = 0;
int _risp = 0;
IntentWrapper _cint = null;
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
// The body is wrapped in brackets so that a single JSON object, such as {"versapp":2.3}, parses as
// a one-element array.
_json = "["+_job._getstring()+"]";
_parser = new JSONParser();
_parser.Initialize(_json);
switch (BA.switchObjectToInt(_job._jobname,"verificamessaggio","risptiket")) {
case 0: {
_results = new List();
_mappaversione = new Map();
_mappaversione.Initialize();
_results = _parser.NextArray();
if (_results.getSize()>0) { 
_mappaversione = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_results.Get((int) (0)))));
try {
_versione_db = BA.ObjectToNumber(_mappaversione.Get((Object)("versapp")));
anywheresoftware.b4a.keywords.Common.LogImpl("02031653","Ultima versione nel DB: "+BA.NumberToString(_versione_db),anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("02031654","Versione Attuale dell'App: "+BA.NumberToString(_versione_installata),anywheresoftware.b4a.keywords.Common.Colors.Red);
// Example: installed 2.1 and server 2.3 show the update message; OK opens the store listing, and
// any other answer finishes the screen. Equal or lower server versions do nothing.
if (_versione_installata<_versione_db) { 
_risp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("E' disponibile la versione "+BA.NumberToString(_versione_db)+". E' Necessario installare l'aggiornamento."+anywheresoftware.b4a.keywords.Common.CRLF+"Cliccare su OK per procedere"),BA.ObjectToCharSequence("Informazione"),"OK","","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_risp==DialogResponse.POSITIVE) { 
_cint = new IntentWrapper();
_cint.Initialize("android.intent.action.VIEW","market://details?id=it.dalbenia.distributori.automatici");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_cint.getObject()));
 }else {
mostCurrent._activity.Finish();
 };
 };
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
			Common.LogImpl("02031666",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(_job._jobname,"verificamessaggio","job1")) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("NON CONNESSO AL SERVER CHIUDERE L'APP E RIPROVARE"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
// Sets the close flag as well, so a later Activity_Resume finishes the screen again.
starter._chiudi_applicazione = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
 break; }
case 1: {
mostCurrent._webview1.LoadHtml("");
mostCurrent._webview2.LoadHtml("");
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Connessione non Disponibile"),BA.ObjectToCharSequence("ATTENZIONE"),mostCurrent.activityBA);
 break; }
}
;
 };
// Releases the job whether it succeeded or failed.
_job._release();
return "";
}
public static String  _manuale_click() throws Exception{
Phone.PhoneIntents _intent = null;
_intent = new Phone.PhoneIntents();
// Opens the manual URL in the default browser through a view intent.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intent.OpenBrowser("https://www.manual.example")));
return "";
}
/**
 * Only logs; the wait panel receives taps so they do not reach the controls under it.
 */
public static String  _pnl_attendi_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("02097153","In modo che se cliccano prima della chiusura intercetto il click e non vado avanti",0);
return "";
}
public static String  _pnl_bluered_click() throws Exception{
_metodo = "pnl_bluered_Click1";
_chiedisacchetto();
return "";
}
/**
 * Flashes the panel from green to white over one second, sets the key to bluered with the HI flag
 * at 0, and makes sure Bluetooth is on. If Enable fails an error toast is shown; otherwise routing
 * through _admin_statechanged starts the scan activity.
 */
public static String  _pnl_bluered_click1() throws Exception{
mostCurrent._pnl_bluered.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
_nome_chiave = "bluered";
starter._flghi = 0;
if (mostCurrent._admin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._admin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setErrorMessageToast("Errore  non riesco ad Abilitare il Bluetooth. Verificare");
 }else {
mostCurrent._dt.setInformationMessageToast("Abilito il Bluetooth...");
// Routing runs right after Enable is requested, without waiting for a Bluetooth state event.
_admin_statechanged(12,0);
 };
 }else {
_admin_statechanged(12,0);
 };
return "";
}
public static String  _pnl_bt6000_click() throws Exception{
_metodo = "pnl_bt6000_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_bt6000_click1() throws Exception{
// Same flow as the bluered handler, with key bt6000; the HI flag is left as it was.
mostCurrent._pnl_bt6000.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
_nome_chiave = "bt6000";
if (mostCurrent._admin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._admin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setErrorMessageToast("Errore  non riesco ad Abilitare il Bluetooth. Verificare");
 }else {
mostCurrent._dt.setInformationMessageToast("Abilito il Bluetooth...");
_admin_statechanged(12,0);
 };
 }else {
_admin_statechanged(12,0);
 };
return "";
}
public static String  _pnl_obrenex_click() throws Exception{
_metodo = "pnl_obrenex_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_obrenex_click1() throws Exception{
// Same flow with key obrenex, which _admin_statechanged maps to act_scancoges.
mostCurrent._pnl_obrenex.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
_nome_chiave = "obrenex";
if (mostCurrent._admin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._admin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setErrorMessageToast("Errore  non riesco ad Abilitare il Bluetooth. Verificare");
 }else {
mostCurrent._dt.setInformationMessageToast("Abilito il Bluetooth...");
_admin_statechanged(12,0);
 };
 }else {
_admin_statechanged(12,0);
 };
return "";
}
public static String  _pnl_hi_click() throws Exception{
_metodo = "pnl_HI_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_hi_click1() throws Exception{
// Uses the bluered key with the HI flag at 1, so it reaches the same scan activity as the bluered
// panel, with starter's HI flag set.
mostCurrent._pnl_hi.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
_nome_chiave = "bluered";
starter._flghi = 1;
if (mostCurrent._admin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._admin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dt.setErrorMessageToast("Errore  non riesco ad Abilitare il Bluetooth. Verificare");
 }else {
mostCurrent._dt.setInformationMessageToast("Abilito il Bluetooth...");
_admin_statechanged(12,0);
 };
 }else {
_admin_statechanged(12,0);
 };
return "";
}
public static String  _pnl_irda_click() throws Exception{
_metodo = "pnl_irda_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_irda_click1() throws Exception{
// Needs no Bluetooth: it saves act_autorizzato_new as the default device and starts it.
mostCurrent._pnl_irda.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_autorizzato_new"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_autorizzato_new.getObject()));
return "";
}
public static String  _pnl_man_click() throws Exception{
_metodo = "pnl_man_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_man_click1() throws Exception{
// Starts its activity without writing dispodefault.txt, so the saved default device is left as it
// was.
mostCurrent._pnl_man.SetColorAnimated((int) (1000),anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.White);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_manitronica.getObject()));
return "";
}
public static String  _pnl_marte_click() throws Exception{
_metodo = "pnl_marte_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_marte_click1() throws Exception{
// Saves act_marte as the default device and starts it, without a colour change.
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_marte"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_marte.getObject()));
return "";
}
public static String  _pnl_matipay_click() throws Exception{
_metodo = "pnl_matipay_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_matipay_click1() throws Exception{
// The green set here stays until Activity_Resume sets the panel back to white after its pause.
mostCurrent._pnl_matipay.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_matipay"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_matipay.getObject()));
return "";
}
public static String  _pnl_smartusb_click() throws Exception{
_metodo = "pnl_smartusb_Click1";
_chiedisacchetto();
return "";
}
public static String  _pnl_smartusb_click1() throws Exception{
// Same as MatiPay: green until the next resume, then the act_smartusb activity is saved and
// started.
mostCurrent._pnl_smartusb.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_smartusb"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_smartusb.getObject()));
return "";
}
public static String  _pnl_ziwi_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("03145729","Passo dal Pannello perch\u00e8 clicco su pnl_ziwi",0);
_metodo = "pnl_ziwi_Click1";
_chiedisacchetto();
return "";
}
/**
 * Saves act_ziwi as the default device and starts it; both ziwi subs log a line when they run.
 */
public static String  _pnl_ziwi_click1() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("03211265","Passo dal Pannello",0);
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_ziwi"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_ziwi.getObject()));
return "";
}
/**
 * Goes straight to the activity without the bag-number step, and its green colour is not reset by
 * Activity_Resume.
 */
public static String  _pnlfas_click() throws Exception{
mostCurrent._pnlfas.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._m2.Put((Object)("nomedispo"),(Object)("act_fas"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dispodefault.txt",mostCurrent._m2);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_fas.getObject()));
return "";
}
/**
 * Creates the GPS object and the check timer, which live for the whole process; Activity_Resume
 * initializes them later.
 */
public static String  _process_globals() throws Exception{
_gps1 = new GPS();
_tempo_check_invio = new Timer();
return "";
}
/**
 * Only on SDK 21 and later: sets one window flag, clears another, and then sets the status bar
 * colour; older devices are left unchanged.
 */
public static String  _setstatusbarcolor(int _targetcolor) throws Exception{
JavaObject _a = null;
JavaObject _w = null;
new Phone();
if (Phone.getSdkVersion()>=21) { 
_a = new JavaObject();
_a.InitializeContext(processBA);
_w = _a.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_w.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_w.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_w.RunMethod("setStatusBarColor",new Object[]{(Object)(_targetcolor)});
 };
return "";
}
/**
 * Starts the simulated-send question with state 0; the flow returns while the box is open.
 */
public static void  _simulato_click() throws Exception{
new ResumableSub_simulato_Click(null).resume(processBA, null);
}
public static class ResumableSub_simulato_Click extends BA.ResumableSub {
public ResumableSub_simulato_Click(act_scelta_chiave parent) {
this.parent = parent;
}
act_scelta_chiave parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
this.state = 1;
// The buttons are passed as positive, cancel and negative, so SI is positive and NO is the
// negative answer.
Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi INVIARE DATI IN SIMULATO?"),BA.ObjectToCharSequence("ATTENZIONE!"),"SI","","NO",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 10;
return;
case 10:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
// An IMEI shorter than 10 characters finishes the screen, but the answer is still applied below.
if (starter._imei.length()<10) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
mostCurrent._activity.Finish();
if (true) break;

case 4:
//if
this.state = 9;
// SI turns simulated sending on and shows the yellow banner; NO turns it off and clears the
// banner. Any other result leaves both unchanged.
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
}else if(_result==DialogResponse.NEGATIVE) { 
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 9;
starter._verifica_simulazione = true;
mostCurrent._lbl_simulato.setText(BA.ObjectToCharSequence("INVIO SIMULATO ATTIVO"));
mostCurrent._lbl_simulato.setColor(Colors.Yellow);
 if (true) break;

case 8:
//C
this.state = 9;
starter._verifica_simulazione = false;
mostCurrent._lbl_simulato.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_simulato.setColor(Colors.Transparent);
 if (true) break;

case 9:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Starts the camera flow with state 0; it returns while waiting for the permission result and
 * again while waiting for the camera to be ready.
 */
public static void  _startcamera() throws Exception{
new ResumableSub_StartCamera(null).resume(processBA, null);
}
public static class ResumableSub_StartCamera extends BA.ResumableSub {
public ResumableSub_StartCamera(act_scelta_chiave parent) {
this.parent = parent;
}
act_scelta_chiave parent;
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
//C
this.state = 1;
// The answer arrives as an activity_permissionresult event, whose two values are read in state 11.
mostCurrent._rp.CheckAndRequest(processBA,"android.permission.CAMERA");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;
case 11:
//C
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 1:
//if
this.state = 4;
// Without camera permission the flow only logs and ends; the preview panels stay hidden.
if (_result==false) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
Common.LogImpl("03801092","No permission!",0);
return;

case 4:
//C
this.state = 5;
// The preview panels are shown and _capturing is set before the camera helper exists, so the
// preview panel is visible when the camera attaches to it.
_startcamerashared();
// The event prefix Camera1 sends the helper's ready and preview events to camera1_ready and
// _camera1_preview.
mostCurrent._camex._initialize(mostCurrent.activityBA,mostCurrent._pnl_preview,false,act_scelta_chiave.getObject(),"Camera1");
Common.WaitFor("camera1_ready", processBA, this, null);
this.state = 12;
return;
case 12:
//C
this.state = 5;
_success = (Boolean) result[0];
;
if (true) break;

case 5:
//if
this.state = 10;
if (_success) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
//C
this.state = 10;
// On success, continuous autofocus is set and committed before the preview starts, so preview
// frames begin reaching _camera1_preview. On failure, the UI is reset through _stopcamera.
mostCurrent._camex._setcontinuousautofocus();
mostCurrent._camex._commitparameters();
mostCurrent._camex._startpreview();
 if (true) break;

case 9:
//C
this.state = 10;
Common.LogImpl("03801103","Error opening camera",0);
_stopcamera();
 if (true) break;

case 10:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Sets the button to Stop, shows the preview, barcode panel and button, and marks capture as
 * running.
 */
public static String  _startcamerashared() throws Exception{
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Stop"));
mostCurrent._pnl_preview.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnl_barcode.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
_capturing = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Clears the capture flag, hides the camera UI and releases the helper only when it was
 * initialized, so it can also run from activity_create before any camera exists.
 */
public static String  _stopcamera() throws Exception{
_capturing = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._pnl_preview.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnl_barcode.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._camex.IsInitialized()) { 
mostCurrent._camex._release();};
return "";
}
public static String  _supporto_click() throws Exception{
// Same ticket URL as the assistance button, opened from the menu item.
mostCurrent._chrome.chromeCustomTab(mostCurrent._starter._servervmanager+"/desktop/blank_redirecttiketmobile_907/?codiceazienda_907="+mostCurrent._starter._codiceazienda+"&imei_907="+mostCurrent._starter._imei);
return "";
}
/**
 * Reads the current page rather than the position argument. On page 1 or 2, both web views are
 * reloaded with the current time in whole seconds, the company code and the IMEI; for example,
 * 1700000000123 ms becomes 1700000000.
 */
public static String  _tabstrip1_pageselected(int _position) throws Exception{
int _timestamp = 0;
if (mostCurrent._tabstrip1.getCurrentPage()==1 || mostCurrent._tabstrip1.getCurrentPage()==2) { 
anywheresoftware.b4a.keywords.Common.LogImpl("0589828","inviati",0);
_timestamp = (int) (DateTime.getNow()/1000.0);
anywheresoftware.b4a.keywords.Common.LogImpl("0589831",BA.NumberToString(_timestamp),0);
mostCurrent._webview1.LoadUrl(_servervmanager+"/mobile/controllo_app/fileinviati.php?timestamp="+BA.NumberToString(_timestamp)+"&codiceazienda="+mostCurrent._starter._codiceazienda+"&imei="+mostCurrent._starter._imei);
mostCurrent._webview2.LoadUrl(_servervmanager+"/mobile/controllo_app/fileinscadenza.php?timestamp="+BA.NumberToString(_timestamp)+"&codiceazienda="+mostCurrent._starter._codiceazienda+"&imei="+mostCurrent._starter._imei);
 };
return "";
}
public static String  _tempo_check_invio_tick() throws Exception{
// Runs every five seconds while the timer is enabled, keeping the pending-files button up to date.
_check_file_da_inviare();
return "";
}
public static String  _vedicertificato() throws Exception{
// Shows the certificate image only when the flag equals the string "1"; otherwise the image view
// is left as it is.
if (starter._flgcertificatodispo.equals(BA.NumberToString(1))) { 
mostCurrent._imageview5.setBitmap(Common.LoadBitmap(File.getDirAssets(),"certificato.png").getObject());}
;
return "";
}
public static String  _dalbenia_click() throws Exception{
// Sets the register-terminal flag to 1 in starter and then opens the web app activity.
starter._flgregistraterminale = (int) (1);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(act_webapp.getObject()));
return "";
}
/**
 * These four subs have empty bodies. The same events are awaited by the resumable subs above,
 * which read their values from the result array.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static void  _camera1_ready(boolean _success) throws Exception{
}
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}

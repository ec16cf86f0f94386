/*
 * A settings screen where the user enters up to four codes of 8 characters, marks one field as the
 * old code and another as the new code, and saves the choice to the internal file
 * vendingmanagercogessecurity2.ini. onCreate sets up the shared BA objects and WaitForLayout polls
 * until the layout has a size. afterFirstLayout then raises, in order, the globals,
 * activity_create and activity_resume events, which reach _globals, _activity_create and
 * _activity_resume. The static event handlers reach the views through the static mostCurrent
 * instance. Each resume reloads the saved file into the fields. The save button validates the
 * input, writes the file, sets the starter's _tipooperazione to 1 and closes the screen.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import mirorio.miroRio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class act_parametri_codice_gestore_obrenex extends Activity implements B4AActivity{
	/**
	 * The instance the static handlers below read their views from. It is set in onCreate and
	 * onResume and cleared in onPause unless dontPause is set. While it is null, WaitForLayout and
	 * ResumeMessage do nothing.
	 */
	public static act_parametri_codice_gestore_obrenex mostCurrent;
	/**
	 * Reset to false by each onCreate and set to true by WaitForLayout once the layout has a
	 * width, so afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag, then set to false for the rest of the
	 * process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once, on the first onCreate in the process, and reused when the activity is
	 * recreated. Events, hooks and the paused state all go through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA built in afterFirstLayout, so it stays null until the first layout pass.
     * onResume relies on that null to tell that creation has not finished yet.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * that instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup, null until the first key press.
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
public ButtonWrapper _btn_salva_parametri = null;
/**
 * Initialized with processBA on each resume and used here only to show short toast messages.
 */
public miroRio _td = null;
/**
 * One new-code box per code field. The checkedchange handlers keep the four new boxes mutually
 * exclusive, so the checked one names the field that holds the new code.
 */
public CompoundButtonWrapper.CheckBoxWrapper _cb_nuovo = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_nuovo2 = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_nuovo3 = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_nuovo4 = null;
/**
 * One old-code box per code field, kept mutually exclusive in the same way as the new-code boxes.
 */
public CompoundButtonWrapper.CheckBoxWrapper _cb_vecchio = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_vecchio2 = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_vecchio3 = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb_vecchio4 = null;
/**
 * The four code fields, each capped at 8 characters in _activity_resume and saved under the keys
 * codice1 to codice4.
 */
public EditTextWrapper _edt_codicegestore = null;
public EditTextWrapper _edt_codicegestore2 = null;
public EditTextWrapper _edt_codicegestore3 = null;
public EditTextWrapper _edt_codicegestore4 = null;
/**
 * Used only to attach the 8-character length filters to the four fields.
 */
public IME _ime1 = null;
public dateutils _dateutils = null;
public main _main = null;
public act_scelta_chiave _act_scelta_chiave = null;
public act_webapp _act_webapp = null;
/**
 * Of these module references, this class reads only _starter, through its _tipooperazione field in
 * the save handler.
 */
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

@Override
public void onRequestPermissionsResult(int requestCode, String permissions[],
    int[] grantResults) {
// Raises one activity_permissionresult event per permission, paired with true when its grant
// result is 0 (granted). The permissions and grantResults arrays are read in step by index.
for (int i = 0;i < permissions.length;i++) {
    Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
    processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            }
        

    }
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Set first so that WaitForLayout and the handlers find this instance while the rest of
		// creation runs.
		mostCurrent = this;
        // The first creation in the process builds processBA, loads its table of subs and records
        // the display density. A later creation reuses processBA and only finishes a lingering
        // earlier instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_parametri_codice_gestore_obrenex");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_parametri_codice_gestore_obrenex).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The shared reference is cleared until afterFirstLayout publishes the new activityBA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout works on this instance's new layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity. When that call returns true, wl is also posted here
        // to run after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms until the layout has a nonzero width. It then pins the layout
	 * params to the measured size and calls afterFirstLayout once. It stops quietly if that has
	 * already happened or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the layout yet, so the views cannot be
			// sized; try again in 5 ms.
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
        // A stale instance, already replaced by a newer one, must not raise create events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_parametri_codice_gestore_obrenex");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for the views of this layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false; 
        // In shell mode, SHELL is raised only on the first creation. CREATE is raised with the
        // full context before the activity wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_parametri_codice_gestore_obrenex", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals, then _globals (which creates the empty view
        // wrappers), then activity_create (which loads the layout), then resume. Raising resume
        // earlier would reach null fields through mostCurrent.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_parametri_codice_gestore_obrenex) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent is checked again because it may have changed while activity_create ran.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_parametri_codice_gestore_obrenex) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and later so the menu is rebuilt
        // with any items added during create. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily. Items keep their call order and become menu entries in
		// onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled by reflection, and only when an
            // activity_actionbarhomeclick sub exists to handle it.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over the menu. With no items added, false is returned and no
        // menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown in the action bar by passing 1 to
                    // setShowAsAction.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so an item named "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // This item id raises activity_actionbarhomeclick. All other ids go to super, because added
    // items handle their own clicks through B4AMenuItemsClickListener.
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
    // The hook's result is ignored and the menu is always shown.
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
       // The event is raised only when the sub exists, so no time is spent dispatching to nothing.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
    /**
     * Raises <eventName>_click with the item title as sender and always reports the click as
     * consumed.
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
		return act_parametri_codice_gestore_obrenex.class;
	}
    /**
     * The onkeydown hook gets the first chance at the key. Without an activity_keypress sub the
     * key goes to super. On API 18 and later the Back key is consumed at once and the event is
     * raised later through HandleKeyDelayed. Other keys are raised synchronously.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
				// A null or true result consumes the key. False on Back finishes the activity.
				// False on any other key falls through to super.
				if (res == null || res == true)
                    return true;
                else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					return true;
				}
			}
		}
		return false;
	}
    @Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // super.onKeyDown runs only when the handler did not consume the key.
        return (onKeyDownHandler(keyCode, event)) ? true : super.onKeyDown(keyCode, event);
    }
    @Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
    		return true;
    	// Mirrors onKeyDownHandler for activity_keyup, with no special case for Back.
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
		// Stored so that later getIntent calls return the new intent, not the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early if creation never finished (_activity is still null) or if this instance
        // is no longer the current one.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before activity_pause is raised. The UserClosed value
		// passed with the event is isFinishing().
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_parametri_codice_gestore_obrenex) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_parametri_codice_gestore_obrenex) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, BA is marked paused and mostCurrent is cleared, so queued
        // ResumeMessage and WaitForLayout runs do nothing.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropped here so that onCreate never tries to finish an instance that has already been
		// destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // During the first creation, afterFirstLayout raises resume itself. On later resumes a
        // ResumeMessage is posted so that activity_resume runs after the lifecycle call returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Holds the activity weakly so a pending message does not keep a closed screen in memory. It
     * does nothing if another instance, or none, has become current by the time it runs, and it
     * checks again after logging.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            act_parametri_codice_gestore_obrenex mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_parametri_codice_gestore_obrenex) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises activity_keypress after a delay for the Back key. The rules match onKeyDownHandler:
	 * null or true consumes the key, and false on Back finishes the activity.
	 */
	private class HandleKeyDelayed implements Runnable {
        int kc;
    	public void run() {
            runDirectly(kc);
		}
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
        }
    }
private static void initializeGlobals() {
		// Raising globals dispatches to _globals, which creates the empty view wrappers on
		// mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

public static void initializeProcessGlobals() {
             try {
                // Calls initializeProcessGlobals on the main class found by reflection from the
                // package name. Any failure is rethrown unchecked and stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loads the layout by name on every creation. The firsttime flag is not used.
mostCurrent._activity.LoadLayout("lay_parametri_codice_gestore_obrenex",mostCurrent.activityBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Runs on every resume, so the length filters and _td are set up again each time.
mostCurrent._ime1.Initialize("");
// The filter stops typing after 8 characters. A code that is too long cannot be entered, so the
// save check in practice catches only short codes.
mostCurrent._ime1.SetLengthFilter((android.widget.EditText)(mostCurrent._edt_codicegestore.getObject()),(int)(8));
mostCurrent._ime1.SetLengthFilter((android.widget.EditText)(mostCurrent._edt_codicegestore2.getObject()),(int)(8));
mostCurrent._ime1.SetLengthFilter((android.widget.EditText)(mostCurrent._edt_codicegestore3.getObject()),(int)(8));
mostCurrent._ime1.SetLengthFilter((android.widget.EditText)(mostCurrent._edt_codicegestore4.getObject()),(int)(8));
mostCurrent._td.Initialize(processBA);
Map _parametri = new Map();
_parametri.Initialize();
// Restore the saved codes and the old/new selections, if any
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurity2.ini")) {
// The saved values overwrite whatever is in the fields, including unsaved edits made before the
// screen was left. With no file, the fields keep their contents.
_parametri = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurity2.ini");
mostCurrent._edt_codicegestore.setText(BA.ObjectToCharSequence(_parametri.Get((Object)("codice1"))));
mostCurrent._edt_codicegestore2.setText(BA.ObjectToCharSequence(_parametri.Get((Object)("codice2"))));
mostCurrent._edt_codicegestore3.setText(BA.ObjectToCharSequence(_parametri.Get((Object)("codice3"))));
mostCurrent._edt_codicegestore4.setText(BA.ObjectToCharSequence(_parametri.Get((Object)("codice4"))));
// vecchiocodicecheck holds "1" to "4" as written by the save handler and selects which old box to
// check. Any other number checks none.
switch ((int) BA.ObjectToNumber(_parametri.Get((Object)("vecchiocodicecheck")))) {
case 1:
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 2:
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 3:
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 4:
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
// nuovocodicecheck restores the new box in the same way.
switch ((int) BA.ObjectToNumber(_parametri.Get((Object)("nuovocodicecheck")))) {
case 1:
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 2:
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 3:
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 4:
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
 };
return "";
}
public static String  _btn_salva_parametri_click() throws Exception{
Map _parametri = null;
// A field of 0 or 1 characters passes this check. Any other length other than 8 shows the message.
// For example, "1234567" (7 characters) stops the save.
if (mostCurrent._edt_codicegestore.getText().length()>1 && mostCurrent._edt_codicegestore.getText().length()!=8) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La lunghezza del Codice deve essere di 8 numeri"),BA.ObjectToCharSequence("Informazioni"),mostCurrent.activityBA);
// Focus moves to the field that failed, and nothing is written.
mostCurrent._edt_codicegestore.RequestFocus();
if (true) return "";
 };
if (mostCurrent._edt_codicegestore2.getText().length()>1 && mostCurrent._edt_codicegestore2.getText().length()!=8) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La lunghezza del Codice deve essere di 8 numeri"),BA.ObjectToCharSequence("Informazioni"),mostCurrent.activityBA);
mostCurrent._edt_codicegestore2.RequestFocus();
if (true) return "";
 };
if (mostCurrent._edt_codicegestore3.getText().length()>1 && mostCurrent._edt_codicegestore3.getText().length()!=8) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La lunghezza del Codice deve essere di 8 numeri"),BA.ObjectToCharSequence("Informazioni"),mostCurrent.activityBA);
mostCurrent._edt_codicegestore3.RequestFocus();
if (true) return "";
 };
if (mostCurrent._edt_codicegestore4.getText().length()>1 && mostCurrent._edt_codicegestore4.getText().length()!=8) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La lunghezza del Codice deve essere di 8 numeri"),BA.ObjectToCharSequence("Informazioni"),mostCurrent.activityBA);
mostCurrent._edt_codicegestore4.RequestFocus();
if (true) return "";
 };
// At least one old box and one new box must be checked before anything is written. Each missing
// choice is reported with a toast.
if (mostCurrent._cb_vecchio.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_vecchio2.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_vecchio3.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_vecchio4.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._td.setInformationMessageToast("Devi scegliere il vecchio codice");
if (true) return "";
 };
if (mostCurrent._cb_nuovo.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_nuovo2.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_nuovo3.getChecked()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._cb_nuovo4.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._td.setInformationMessageToast("Devi scegliere il nuovo codice");
if (true) return "";
 };
// A fresh map is built each time, and WriteMap replaces the whole file, so keys from an earlier
// save are not carried over.
_parametri = new Map();
_parametri.Initialize();
// An empty field is stored as "", so codice1 to codice4 are always present in the file.
if (mostCurrent._edt_codicegestore.getText().length()>0) { 
_parametri.Put((Object)("codice1"),(Object)(mostCurrent._edt_codicegestore.getText()));
 }else {
_parametri.Put((Object)("codice1"),(Object)(""));
 };
if (mostCurrent._edt_codicegestore2.getText().length()>0) { 
_parametri.Put((Object)("codice2"),(Object)(mostCurrent._edt_codicegestore2.getText()));
 }else {
_parametri.Put((Object)("codice2"),(Object)(""));
 };
if (mostCurrent._edt_codicegestore3.getText().length()>0) { 
_parametri.Put((Object)("codice3"),(Object)(mostCurrent._edt_codicegestore3.getText()));
 }else {
_parametri.Put((Object)("codice3"),(Object)(""));
 };
if (mostCurrent._edt_codicegestore4.getText().length()>0) { 
_parametri.Put((Object)("codice4"),(Object)(mostCurrent._edt_codicegestore4.getText()));
 }else {
_parametri.Put((Object)("codice4"),(Object)(""));
 };
// The checked old box copies its field's text to vecchiocodice and its index, as a string, to
// vecchiocodicecheck. If several boxes were checked, the later Put wins. Example: with cb_vecchio2
// and cb_nuovo4 checked, vecchiocodice is field 2's text with check "2", and nuovocodice is field
// 4's text with check "4".
if (mostCurrent._cb_vecchio.getChecked()) { 
_parametri.Put((Object)("vecchiocodice"),(Object)(mostCurrent._edt_codicegestore.getText()));
_parametri.Put((Object)("vecchiocodicecheck"),(Object)("1"));
 };
if (mostCurrent._cb_vecchio2.getChecked()) { 
_parametri.Put((Object)("vecchiocodice"),(Object)(mostCurrent._edt_codicegestore2.getText()));
_parametri.Put((Object)("vecchiocodicecheck"),(Object)("2"));
 };
if (mostCurrent._cb_vecchio3.getChecked()) { 
_parametri.Put((Object)("vecchiocodice"),(Object)(mostCurrent._edt_codicegestore3.getText()));
_parametri.Put((Object)("vecchiocodicecheck"),(Object)("3"));
 };
if (mostCurrent._cb_vecchio4.getChecked()) { 
_parametri.Put((Object)("vecchiocodice"),(Object)(mostCurrent._edt_codicegestore4.getText()));
_parametri.Put((Object)("vecchiocodicecheck"),(Object)("4"));
 };
// The same mapping applies to the new code, using the keys nuovocodice and nuovocodicecheck.
if (mostCurrent._cb_nuovo.getChecked()) { 
_parametri.Put((Object)("nuovocodice"),(Object)(mostCurrent._edt_codicegestore.getText()));
_parametri.Put((Object)("nuovocodicecheck"),(Object)("1"));
 };
if (mostCurrent._cb_nuovo2.getChecked()) { 
_parametri.Put((Object)("nuovocodice"),(Object)(mostCurrent._edt_codicegestore2.getText()));
_parametri.Put((Object)("nuovocodicecheck"),(Object)("2"));
 };
if (mostCurrent._cb_nuovo3.getChecked()) { 
_parametri.Put((Object)("nuovocodice"),(Object)(mostCurrent._edt_codicegestore3.getText()));
_parametri.Put((Object)("nuovocodicecheck"),(Object)("3"));
 };
if (mostCurrent._cb_nuovo4.getChecked()) { 
_parametri.Put((Object)("nuovocodice"),(Object)(mostCurrent._edt_codicegestore4.getText()));
_parametri.Put((Object)("nuovocodicecheck"),(Object)("4"));
 };
// This writes the same internal file that _activity_resume reads, so the saved choices come back
// when the screen is reopened.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagercogessecurity2.ini",_parametri);
mostCurrent._td.setInformationMessageToast("Parametri Impostati");
// _tipooperazione on the starter is set to 1 just before the screen closes.
mostCurrent._starter._tipooperazione = (int) (1);
mostCurrent._activity.Finish();
return "";
}
public static String  _cb_nuovo_checkedchange(boolean _checked) throws Exception{
// A field with no text cannot be marked, so the box is cleared. The handler still goes on to the
// checks below.
if (mostCurrent._edt_codicegestore.getText().length()==0) { 
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
// The same code cannot be both old and new
if (mostCurrent._cb_vecchio.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// Checking this box clears the other three new boxes, so at most one new box stays checked. For
// example, checking it while cb_nuovo3 is checked leaves only this one.
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the new box for field 2 with the same rules: an empty field cannot be marked, and old
 * and new on the same row are both cleared after the message. Checking it clears new boxes 1, 3
 * and 4.
 */
public static String  _cb_nuovo2_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore2.getText().length()==0) { 
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_vecchio2.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the new box for field 3 with the same rules. Checking it clears new boxes 1, 2 and 4.
 */
public static String  _cb_nuovo3_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore3.getText().length()==0) { 
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_vecchio3.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the new box for field 4 with the same rules. Checking it clears new boxes 1, 2 and 3.
 */
public static String  _cb_nuovo4_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore4.getText().length()==0) { 
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_vecchio4.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the old box for field 1, mirroring the new-box handlers. An empty field cannot be
 * marked. If the new box of the same row is checked, both are cleared after the message.
 */
public static String  _cb_vecchio_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore.getText().length()==0) { 
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_nuovo.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// Checking it clears old boxes 2, 3 and 4, so at most one old box stays checked.
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the old box for field 2 with the same rules. Checking it clears old boxes 1, 3 and 4.
 */
public static String  _cb_vecchio2_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore2.getText().length()==0) { 
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_nuovo2.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the old box for field 3 with the same rules. Checking it clears old boxes 1, 2 and 4.
 */
public static String  _cb_vecchio3_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore3.getText().length()==0) { 
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_nuovo3.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles the old box for field 4 with the same rules. Checking it clears old boxes 1, 2 and 3.
 */
public static String  _cb_vecchio4_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._edt_codicegestore4.getText().length()==0) { 
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._cb_nuovo4.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il codice inserito può essere Vecchio Codice o Nuovo codice ma non entrambi. Prego verificare"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._cb_nuovo4.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio4.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb_vecchio2.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio3.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cb_vecchio.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Reached through the globals event before activity_create. It gives mostCurrent fresh, empty
 * wrappers for the layout load to fill.
 */
public static String  _globals() throws Exception{
mostCurrent._btn_salva_parametri = new ButtonWrapper();
mostCurrent._td = new miroRio();
mostCurrent._cb_nuovo = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_nuovo2 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_nuovo3 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_nuovo4 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_vecchio = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_vecchio2 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_vecchio3 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb_vecchio4 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._edt_codicegestore = new EditTextWrapper();
mostCurrent._edt_codicegestore2 = new EditTextWrapper();
mostCurrent._edt_codicegestore3 = new EditTextWrapper();
mostCurrent._edt_codicegestore4 = new EditTextWrapper();
mostCurrent._ime1 = new IME();
return "";
}
/**
 * No process-wide state is kept, so the method returns straight away.
 */
public static String  _process_globals() throws Exception{
return "";
}
}

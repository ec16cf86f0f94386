/*
 * Lists nearby Bluetooth devices so the user can pick one, then passes the chosen address on to
 * act_autorizzato_obrenex. The Android lifecycle methods drive the B4A runtime in a fixed order.
 * onCreate builds a process-wide BA once, and WaitForLayout waits for the first layout.
 * afterFirstLayout then runs the globals and raises activity_create and activity_resume, which
 * reach the static underscore subs. Discovery starts only once the scan permission is settled;
 * admin events then add one row per device and finally set the message. The static mostCurrent
 * ties those subs to the live instance, so they rely on an instance being current.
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

public class act_scancoges extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance that the static subs work on. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set, so between a pause and the next resume it is null.
	 */
	public static act_scancoges mostCurrent;
	/**
	 * Shared by all instances: reset to false in onCreate and set once WaitForLayout sees a
	 * measured layout, which stops any further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout of the process has raised activity_create, which
	 * receives it as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate of the process and reused by every later instance, so event
	 * subs and hooks outlive a single activity.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Instance that paused without finishing; the next onCreate finishes it so only one copy stays
     * open.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached answer to whether an activity_keypress sub exists; null until the first key press.
     */
    private Boolean onKeySubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv_listcoges = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_messaggio = null;
/**
 * Static, unlike the views, so one Bluetooth admin serves the whole process and keeps its
 * initialization across instances.
 */
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Number of devicefound events in the current scan; reset to 0 in _activity_create and read by
 * _admin_discoveryfinished.
 */
public static int _trovati = 0;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.act_autorizzato_obrenex _act_autorizzato_obrenex = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first instance in the process builds processBA; later ones instead close an
		// instance left over from an earlier pause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_scancoges");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (act_scancoges).");
				previous.finish();
			}
		}
		// Kept paused until afterFirstLayout has raised the create and resume events.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Cleared here; afterFirstLayout stores a weak reference to the new activity BA once it
		// exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// When startFromActivity returns true, the wait starts after 5 ms. When it returns false,
		// the runnable is not posted here and only the copy handed to startFromActivity can start
		// it.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
			BA.handler.postDelayed(waitForLayout, 5);
	}

/**
 * Polls every 5 ms until the layout has a width, then fixes the layout size and starts the B4A
 * create sequence exactly once.
 */
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        
        // A width of 0 means the root has not been measured yet, so the check is posted again
        // instead of building views into a zero-sized root.
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        // The measured size is written into the layout params so the root keeps that size from now
        // on.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
	private void afterFirstLayout() {
        // Another instance may have become current while this one was waiting; only the current
        // one builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_scancoges");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Order matters: process globals first, then this module's globals, which create the view
        // wrappers, then activity_create, which uses them.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_scancoges) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create may have handed over to another instance; only the
		// current one is resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_scancoges) Resume **");
        processBA.raiseEvent(null, "activity_resume");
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
        // A hook that returns true takes over the menu completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added the method returns false, so no options menu is shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			final MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// The event name is lowercased with BA.cul, and a click raises <name>_click with the
			// item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
	public static Class<?> getObject() {
		return act_scancoges.class;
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
            // Back is posted instead of run now, and is always reported as handled; the posted run
            // finishes the activity itself when the sub returns false.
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
        /**
         * A null or true result from activity_keypress consumes the key. A false result lets Back
         * finish the activity and sends other keys to the default handling.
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Each permission raises its own activity_permissionresult. A grant result of 0 is
		// PackageManager.PERMISSION_GRANTED; any other value counts as denied.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == 0)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skipped when creation never completed or another instance is current, so pause is raised
        // only for the instance that was resumed.
        if (_activity == null || this != mostCurrent)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (act_scancoges) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as the UserClosed flag: true when the activity is going away,
        // false when it is only moving to the background.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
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
		// Cleared so a later onCreate does not try to finish a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted so the resume event runs after onResume returns; ResumeMessage drops it if
        	// another instance has become current by then.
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
			act_scancoges mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_scancoges) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * Finds the class named <package>.main by reflection and calls its static
     * initializeProcessGlobals; any failure, including a missing class, becomes a RuntimeException
     * and stops creation.
     */
    public static void initializeProcessGlobals() {
		 try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loaded first, because the label and list used by the admin events are views of this layout.
mostCurrent._activity.LoadLayout("lay_scancoges",mostCurrent.activityBA);
// Reset because the counter is static and would otherwise carry over from an earlier scan.
_trovati = (int) (0);
mostCurrent._lbl_messaggio.setText(BA.ObjectToCharSequence("Cerco Dispositivi Bluetooth ..."));
// The static admin keeps its state across instances, so it is initialized only once. The prefix
// admin routes its events to _admin_devicefound and _admin_discoveryfinished.
if (_admin.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_admin.Initialize(processBA,"admin");
 };
// From API 31 discovery needs BLUETOOTH_SCAN; it starts when activity_permissionresult grants it.
// Older versions know no such permission and start it at once.
if (android.os.Build.VERSION.SDK_INT < 31) { 
// Calling the handler directly with true takes the same path as a granted request.
_activity_permissionresult("android.permission.BLUETOOTH_SCAN",true);
 }else {
mostCurrent._rp.CheckAndRequest(processBA,"android.permission.BLUETOOTH_SCAN");
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// The permission name is not checked; whatever result arrives here decides the scan.
if (_result) { 
// When discovery cannot start, the finished handler runs at once with _trovati at 0, so the
// progress bar hides and the not-found message appears.
if (!_admin.StartDiscovery()) { 
_admin_discoveryfinished();
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),anywheresoftware.b4a.keywords.Common.False);
// Without the permission nothing can be listed, so the screen closes after the toast.
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _admin_devicefound(String _name,String _macaddress) throws Exception{
// Every event adds a row and a count, with no check for an address already listed. The address is
// kept as the row's value for _lv_listcoges_itemclick.
_trovati = (int) (_trovati+1);
mostCurrent._lv_listcoges.AddTwoLines2(BA.ObjectToCharSequence(_name),BA.ObjectToCharSequence(_macaddress),(Object)(_macaddress));
return "";
}
public static String  _admin_discoveryfinished() throws Exception{
mostCurrent._progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Example: a scan with no devicefound events leaves _trovati at 0 and shows the retry message,
// while two events show the prompt to tap a key.
if (_trovati==0) { 
mostCurrent._lbl_messaggio.setText(BA.ObjectToCharSequence("Nessuna BTDataKey trovata. Verificata che sia accesa e riprovare"));
 }else {
mostCurrent._lbl_messaggio.setText(BA.ObjectToCharSequence("Tocca la BTDataKey da usare"));
 };
return "";
}
public static String  _globals() throws Exception{
// New wrappers are created on every creation of the activity; their views come from the layout
// loaded in _activity_create.
mostCurrent._lv_listcoges = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._progressbar1 = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lbl_messaggio = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static String  _lv_listcoges_itemclick(int _position,Object _value) throws Exception{
// The item's value is the key's MAC address: act_autorizzato_obrenex connects to the device with it.
mostCurrent._starter._mac_obrenex = BA.ObjectToString(_value);
// This screen finishes right after starting the next one, so Back from act_autorizzato_obrenex
// does not return to this list.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_autorizzato_obrenex.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
// Creates the shared admin uninitialized; _activity_create initializes it on first use.
_admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_trovati = 0;
return "";
}
}

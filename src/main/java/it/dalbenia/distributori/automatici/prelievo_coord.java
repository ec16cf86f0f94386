/*
 * Activity that shows the device's live GPS position and lets the user save it. The location
 * permission is requested on each resume; when it is granted GPS starts, and each fix fills the
 * labels and enables `_button1`. `_button1` copies the shown latitude and longitude into `starter`
 * and starts the two services that use them, and pausing stops the GPS. Around this, the lifecycle
 * code creates a process-wide `BA` once and waits until the layout has a size. Only then does it
 * raise `activity_create` and `activity_resume`, and it keeps `mostCurrent` pointing at the live
 * instance for the static event subs.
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

public class prelievo_coord extends AppCompatActivity implements B4AActivity{
	/**
	 * The static subs reach every view through this field. It is set in `onCreate` and `onResume`,
	 * and cleared in `onPause` unless `dontPause` is set.
	 */
	public static prelievo_coord mostCurrent;
	/**
	 * Reset to false in every `onCreate`; `WaitForLayout` sets it once the layout has a size,
	 * which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Static, so it is true only for the first `activity_create` in the process; later
	 * re-creations pass false as FirstTime.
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
     * Holds an instance that was paused without finishing; a later `onCreate` finishes it if it is
     * still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Filled on the first key press and then reused, so `subExists` is asked only once per
     * instance.
     */
    private Boolean onKeySubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _chiudi = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_lat = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_lng = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_prec0 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_sat0 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _l = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Static, so one GPS object lives for the whole process and is initialized only on the first
 * create.
 */
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
/**
 * Kept as text. Both fields stay empty until a fix arrives and are cleared again on every create.
 */
public static String _latitudine = "";
public static String _longitudine = "";
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.servicegps _servicegps = null;
public it.dalbenia.distributori.automatici.service_aggiungi_coordinate _service_aggiungi_coordinate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The process-wide `BA` is made once. When it already exists, any leftover earlier
		// instance is finished instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.prelievo_coord");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (prelievo_coord).");
				previous.finish();
			}
		}
		// The activity counts as paused until `afterFirstLayout` clears the flag.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the link to the previous instance's `BA`; `afterFirstLayout` sets a new weak
		// reference.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// Polling starts here only when `startFromActivity` returns true; otherwise the runnable
		// is handed to the helper.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
			BA.handler.postDelayed(waitForLayout, 5);
	}

static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        
        // A width of 0 means the first layout pass has not happened yet, so the check is retried
        // after 5 ms.
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        // Fixes the layout parameters to the measured size, so later layout loading works against
        // a known size.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one was waiting for its layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.prelievo_coord");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Must come before `activity_create`: `_globals` creates the `_button1` and `_l` wrappers
        // that `_activity_create` uses, and they are null until then.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (prelievo_coord) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because `activity_create` may have finished or replaced this instance; the
		// resume event is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (prelievo_coord) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that items added during `activity_create` appear.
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
		if (menuItems == null)
			return false;
		// Each item's event name is lowercased with `BA.cul`, so a click raises "<name>_click" in
		// lower case.
		for (final B4AMenuItem bmi : menuItems) {
			final MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (bmi.addToBar)
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
	public static Class<?> getObject() {
		return prelievo_coord.class;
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
            // Back is posted rather than handled inline and is reported as consumed.
            // `HandleKeyDelayed` finishes the activity later only if the sub returns false.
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
            // A null or true result means the sub consumed the key; false passes other keys on to
            // the system.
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
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			// 0 is `PackageManager.PERMISSION_GRANTED`, and one event is raised per permission.
			// For example, a granted fine location request raises
			// ("android.permission.ACCESS_FINE_LOCATION", true), and `_activity_permissionresult`
			// then starts the GPS.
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
        // `_activity` is still null when the pause comes before `afterFirstLayout`; in that case
        // no pause event is raised.
        if (_activity == null || this != mostCurrent)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (prelievo_coord) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an activity that was not closed is remembered, so a re-created instance can finish
        // it.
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
        	// The resume event is posted, so it runs after `onResume` returns, and `ResumeMessage`
        	// drops it if another instance has become current by then.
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
			prelievo_coord mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (prelievo_coord) Resume **");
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

    public static void initializeProcessGlobals() {
		 try {
                // Runs the main module's process globals by reflection; any failure, including a
                // missing class or method, is rethrown as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The GPS object is static, so it is initialized only on the first create of the process.
if (_firsttime) { 
_gps1.Initialize("gps1");
 };
mostCurrent._activity.LoadLayout("lay_prelievo_coord",mostCurrent.activityBA);
// The map is not in this build: mapfragment1 is a plain panel in its place.
// button1 keeps the shown position, so it waits for the first fix.
mostCurrent._button1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._l.setText(BA.ObjectToCharSequence("In attesa del segnale GPS..."));
// Clearing the coordinates, together with the disabled button, means nothing can be saved before a
// new fix on this instance.
_latitudine = "";
_longitudine = "";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_gps1.Stop();
return "";
}
/**
 * `_activity_pause` stops the GPS every time, so this permission check is the only path that
 * starts it again after a return.
 */
public static String  _activity_resume() throws Exception{
// The GPS starts once the location permission is granted (activity_permissionresult).
mostCurrent._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (_result) { 
// Zero minimum time and zero minimum distance ask for every update the provider gives.
_gps1.Start(processBA,(long) (0),(float) (0));
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),anywheresoftware.b4a.keywords.Common.False);
// Without the permission the activity closes, since it cannot get a position.
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _gps1_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_latitudine = BA.NumberToString(_location1.getLatitude());
_longitudine = BA.NumberToString(_location1.getLongitude());
mostCurrent._label_lat.setText(BA.ObjectToCharSequence(_latitudine));
mostCurrent._label_lng.setText(BA.ObjectToCharSequence(_longitudine));
// Accuracy is shown in whole metres with at least one integer digit and no grouping; for example,
// 8.4 shows as "Precisione: 8 m".
mostCurrent._label_prec0.setText(BA.ObjectToCharSequence("Precisione: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_location1.getAccuracy(),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" m"));
// Enabled on the first fix and left enabled; later fixes only refresh the shown values.
mostCurrent._button1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._l.setText(BA.ObjectToCharSequence("Posizione rilevata"));
return "";
}
public static String  _gps1_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
// Shows the size of the satellite list passed in.
mostCurrent._label_sat0.setText(BA.ObjectToCharSequence("Satelliti: "+BA.NumberToString(_satellites.getSize())));
return "";
}
public static String  _button1_click() throws Exception{
// The shown position goes to starter; service_aggiungi_coordinate stamps it, with the route and the time,
// into each file still to send, and servicegps sends them.
mostCurrent._starter._latitudine = _latitudine;
mostCurrent._starter._longitudine = _longitudine;
// The `starter` fields are set before either service is started, so they already hold the shown
// values when the services run.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._service_aggiungi_coordinate.getObject()));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicegps.getObject()));
mostCurrent._l.setText(BA.ObjectToCharSequence("Coordinate salvate: "+_latitudine+", "+_longitudine));
return "";
}
public static String  _chiudi_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
// Runs once per activity instance, so each new instance gets fresh wrappers for its views.
mostCurrent._chiudi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label_lat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_lng = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_prec0 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_sat0 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._l = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, creating the shared GPS object that `_activity_create` later initializes.
_gps1 = new anywheresoftware.b4a.gps.GPS();
_latitudine = "";
_longitudine = "";
return "";
}
}

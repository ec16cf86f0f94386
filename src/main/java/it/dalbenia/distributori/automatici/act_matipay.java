/*
 * Shows a screen where the user types or scans a telemetry id, watches the live GPS position and
 * its accuracy, and sends a data-withdrawal request with those values as a form POST to a server
 * whose host is read from an internal ini file. The Android lifecycle methods at the bottom drive
 * the static handlers above through the B4A runtime: onCreate waits for the first layout, then
 * raises globals and activity_create, while onResume and onPause raise activity_resume and
 * activity_pause. The static handlers reach the views through mostCurrent, so they need a current
 * instance. Camera preview frames go to a Mobile Vision barcode detector built in activity_create,
 * and a found code fills the id field and stops the camera. The fused location provider is
 * connected on resume and disconnected on pause, and each update writes the labels that the
 * request reads later.
 */
package it.dalbenia.distributori.automatici;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper;
import uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest;

public class act_matipay extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance whose views the static handlers use. It is set in onCreate and onResume and
	 * cleared in onPause unless dontPause is set.
	 */
	public static act_matipay mostCurrent;
	/**
	 * Stops WaitForLayout from running the create sequence a second time after it has run once for
	 * the current onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised in this process, and is passed to
	 * that handler as its FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by the whole process and created only by the first onCreate, so later instances reuse
	 * the same event dispatcher.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so a later onCreate can finish it and only
     * one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation builds the process BA, loads the handler table from this class and
		// records the screen density once for every layout.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_matipay");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_matipay).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Clears the old activity BA, so nothing uses the previous instance's views before the new
		// BA is set.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout wait is only scheduled here when startFromActivity returns true, after a 5 ms
        // delay.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then runs the create sequence
	 * once on the instance that is current at that moment.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// the layout is not measured yet, try again shortly
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size, so later views are placed against a
			// known width and height.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the B4A create sequence in a fixed order: new activity BA, process globals, then
	 * globals, then activity_create, then resume. Each step needs the one before it.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_matipay");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter before activity_create loads the layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised and the activity wrapper is
        // rebuilt before the normal events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_matipay", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before the globals handler and activity_create use the
        // location provider and the other statics.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (act_matipay) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent can change while activity_create runs user code, so the resume step is
		// skipped for an instance that is no longer current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_matipay) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection so that items added during activity_create
        // appear; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static, so it lives on across instances; activity_create initializes it only on the first
 * creation.
 */
public static FusedLocationProviderWrapper _fusedlocationprovider1 = null;
public static LocationWrapper _lastlocation = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_ritiro = null;
/**
 * Version name with a leading space, filled by activity_create.
 */
public static String _versionepackage = "";
public static double _versione_installata = 0;
/**
 * Both server fields stay empty unless the ini file exists when the withdrawal button is pressed.
 */
public static String _serverhost = "";
public static String _servervmanager = "";
public b4xfloattextfield _edt_coddis = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_lat = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_long = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_precisione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_imei = null;
public b4a.example3.customlistview _clv_ritiri = null;
/**
 * Set to 1 in activity_resume and to 0 in activity_pause, and logged each time.
 */
public static int _statoact_matipay = 0;
public b4a.example.dateutils _dateutils = null;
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
public act_inserimento_manuale _act_inserimento_manuale = null;
public act_manitronica _act_manitronica = null;
public act_marte _act_marte = null;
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
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * True while the camera preview is running; the start/stop button and the barcode label both
 * toggle on it.
 */
public static boolean _capturing = false;
/**
 * Minimum gap in milliseconds between analysed frames; globals sets it to 100.
 */
public static int _intervalbetweenpreviewsms = 0;
public static long _lastpreview = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_statodisp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_coddis = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_tiporitiro = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_startstop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_barcode = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_preview = null;
/**
 * The detector built by _createdetector, which _camera1_preview calls for each analysed frame.
 */
public anywheresoftware.b4j.object.JavaObject _detector = null;
public cameraexclass _camex = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_barcode = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbl_nomedis = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnl_led = null;
/**
 * Loads the layout that binds the view fields, sets the action bar title and subtitle from the
 * installed version, builds the barcode detector and leaves the camera stopped with its button
 * hidden.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _ins = null;
ACActionBar _bar = null;
mostCurrent._activity.LoadLayout("lay_matipay",mostCurrent.activityBA);
_ins = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// The version is read three times from the package manager: for this field, for the title and for
// the number below.
_versionepackage = " "+_ins.GetVersionName("it.dalbenia.distributori.automatici");
_bar = new ACActionBar();
_bar.Initialize(mostCurrent.activityBA);
_bar.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_ins.GetVersionName("it.dalbenia.distributori.automatici")));
_bar.setSubtitle(BA.ObjectToCharSequence("By Example Software"));
// The version name is parsed as a double, so "3.5" gives 3.5, while a name such as "1.2.3" makes
// parseDouble throw NumberFormatException.
_versione_installata = (double)(Double.parseDouble(_ins.GetVersionName("it.dalbenia.distributori.automatici")));
if (_firsttime) { 
// The provider is static, so it is initialized only on the first creation and later instances
// reuse it.
_fusedlocationprovider1.Initialize(processBA,"FusedLocationProvider1");};
mostCurrent._lbl_imei.setText(BA.ObjectToCharSequence(mostCurrent._starter._imei));
// The names must match static field names of the Barcode class, because _createdetector looks each
// one up with GetField.
_createdetector(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("AZTEC"),(Object)("CODE_128"),(Object)("CODE_39"),(Object)("CODE_93"),(Object)("CODABAR"),(Object)("DATA_MATRIX"),(Object)("EAN_13"),(Object)("EAN_8"),(Object)("ITF"),(Object)("PDF417"),(Object)("QR_CODE"),(Object)("UPC_A"),(Object)("UPC_E")}));
// Resets the preview panels and button text to the stopped state; the camera is only released if
// it is already initialized.
_stopcamera();
mostCurrent._btn_startstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Marks the screen inactive, stops location updates and any running camera, and always finishes
 * the activity, so it is created again the next time it is shown.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_statoact_matipay = (int) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("071892999","STATO ACT-MATIPAY "+BA.NumberToString(_statoact_matipay),anywheresoftware.b4a.keywords.Common.Colors.Red);
_fusedlocationprovider1.Disconnect();
if (_capturing) { 
_stopcamera();};
mostCurrent._activity.Finish();
return "";
}
/**
 * Connecting starts location updates through the connection-success handler. The service hash is
 * cleared before the service is started, and the withdrawal button starts the same service again
 * after each request.
 */
public static String  _activity_resume() throws Exception{
_fusedlocationprovider1.Connect();
mostCurrent._service_matipay._hash /*String*/  = "";
_statoact_matipay = (int) (1);
anywheresoftware.b4a.keywords.Common.LogImpl("071827461","STATO ACT-MATIPAY "+BA.NumberToString(_statoact_matipay),anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.StartService(processBA,service_matipay.getObject());
return "";
}
/**
 * Rebuilds the withdrawal list from scratch with one 50 dip row for each map in the list. Each
 * element must be a java.util.Map with the keys read below.
 */
public static String  _aggiornalista(anywheresoftware.b4a.objects.collections.List _list1) throws Exception{
anywheresoftware.b4a.objects.collections.Map _row = null;
anywheresoftware.b4a.BA.IterableList group1;
int index1;
int groupLen1;
double _coddis = 0;
String _statoeseguito = "";
String _risposta = "";
String _tiporitiro = "";
String _idtelemetria = "";
String _nomedis = "";
anywheresoftware.b4a.objects.PanelWrapper _p = null;
mostCurrent._clv_ritiri._clear();
_row = new anywheresoftware.b4a.objects.collections.Map();
group1 = _list1;
index1 = 0;
groupLen1 = group1.getSize();
for (; index1 < groupLen1; index1++) {
// The map created above is initialized and then replaced by a wrapper around the current element,
// so its values come only from that element.
_row.Initialize();
_row = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(group1.Get(index1))));
_coddis = (double)(BA.ObjectToNumber(_row.Get((Object)("coddis"))));
_statoeseguito = BA.ObjectToString(_row.Get((Object)("statoeseguito")));
_risposta = BA.ObjectToString(_row.Get((Object)("risposta")));
_tiporitiro = BA.ObjectToString(_row.Get((Object)("tiporitiro")));
_idtelemetria = BA.ObjectToString(_row.Get((Object)("idtelemetria")));
_nomedis = BA.ObjectToString(_row.Get((Object)("nomedis")));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// LoadLayout binds the row views to the label and LED fields, so the setters below change this row
// and not the previous one.
_p.Initialize(mostCurrent.activityBA,"");
_p.SetLayout((int) (0),(int) (0),mostCurrent._clv_ritiri._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.LoadLayout("lay_pnl_matipay",mostCurrent.activityBA);
mostCurrent._lbl_coddis.setText(BA.ObjectToCharSequence(_idtelemetria));
mostCurrent._lbl_tiporitiro.setText(BA.ObjectToCharSequence(_tiporitiro));
mostCurrent._lbl_nomedis.setText(BA.ObjectToCharSequence(_nomedis));
// The LED colour follows these rules: green when risposta is "OK", otherwise red, and yellow
// whenever statoeseguito is not "1". For example, risposta "OK" with statoeseguito "0" shows
// yellow with the text "RICHIESTA INOLTRATA".
mostCurrent._pnl_led.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
if ((_risposta).equals("OK")) { 
mostCurrent._pnl_led.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else {
mostCurrent._pnl_led.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
// Only statoeseguito equal to "1" shows the server answer as the status text.
if ((_statoeseguito).equals(BA.NumberToString(1))) { 
mostCurrent._lbl_statodisp.setText(BA.ObjectToCharSequence(_risposta));
 }else {
mostCurrent._lbl_statodisp.setText(BA.ObjectToCharSequence("RICHIESTA INOLTRATA"));
mostCurrent._pnl_led.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 };
mostCurrent._clv_ritiri._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_p.getObject()))),(int) (1));
 }
;
return "";
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Starts the withdrawal request as a resumable sub. parent is null, but the fields it reaches
 * (mostCurrent, processBA, _serverhost, _servervmanager) are static, so Java resolves them through
 * the class.
 */
public static void  _btn_ritiro_click() throws Exception{
ResumableSub_btn_ritiro_Click rsub = new ResumableSub_btn_ritiro_Click(null);
rsub.resume(processBA, null);
}
/**
 * A state machine for the withdrawal request. Each call to resume runs cases until it reaches a
 * return. A WaitFor stores the next state and returns, and the runtime calls resume again with the
 * event arguments in result.
 */
public static class ResumableSub_btn_ritiro_Click extends BA.ResumableSub {
public ResumableSub_btn_ritiro_Click(act_matipay parent) {
this.parent = parent;
}
act_matipay parent;
anywheresoftware.b4a.objects.collections.Map _mapserver = null;
String _coddis = "";
String _lat = "";
String _lng = "";
int _precisione = 0;
httpjob _j = null;
httpjob _risp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

// Creates the request job and empty values before any check can end the sub.
case 0:
this.state = 1;
_mapserver = new anywheresoftware.b4a.objects.collections.Map();
_coddis = "";
_lat = "";
_lng = "";
_mapserver.Initialize();
_j = new httpjob();
if (true) break;

// The accuracy label is parsed and truncated, so "12.7" gives 12, while text that is not a number,
// such as an empty label before the first fix, gives 0.
case 1:
this.state = 6;
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent.mostCurrent._lbl_precisione.getText())) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_precisione = (int) (Double.parseDouble(parent.mostCurrent._lbl_precisione.getText()));
if (true) break;

case 5:
this.state = 6;
_precisione = (int) (0);
if (true) break;

// An accuracy above 100 m shows a message and returns; nothing resumes the sub after that, so no
// request is sent.
case 6:
this.state = 9;
if (_precisione>100) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Precisione Geolocalizzazione Inferiore a metri 100"),BA.ObjectToCharSequence("ATTENZIONE"),parent.processBA);
if (true) return;
 if (true) break;

// An empty id field also ends the sub with a message.
case 9:
this.state = 12;
if (parent.mostCurrent._edt_coddis._gettext().length()==0) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Campo IdTelemetria Obbligatorio"),BA.ObjectToCharSequence("ATTENZIONE"),parent.processBA);
if (true) return;
 if (true) break;

// The server host and path are read from the internal ini file on each press; without the file,
// the values from an earlier read or the empty defaults are used.
case 12:
this.state = 15;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
_mapserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
parent._serverhost = BA.ObjectToString(_mapserver.Get((Object)("serverhost")));
parent._servervmanager = BA.ObjectToString(_mapserver.Get((Object)("servervmanager")));
 if (true) break;

// The request gets a 5000 ms timeout.
case 15:
this.state = 16;
;
_j._initialize(processBA,"",act_matipay.getObject());
_j._getrequest().setTimeout((int) (5000));
if (true) break;

// An empty id would become "0" here.
case 16:
this.state = 21;
if (parent.mostCurrent._edt_coddis._gettext().length()==0) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_coddis = BA.NumberToString(0);
if (true) break;

case 20:
this.state = 21;
_coddis = parent.mostCurrent._edt_coddis._gettext();
if (true) break;

case 21:
this.state = 22;
;
_lat = parent.mostCurrent._lbl_lat.getText();
_lng = parent.mostCurrent._lbl_long.getText();
 if (true) break;

// Coordinates come from the labels filled by location updates, so before the first fix they are
// empty and the sub ends here.
case 22:
this.state = 25;
if (_lat.length()==0 || _lng.length()==0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Coordinate non presenti"),BA.ObjectToCharSequence("ATTENZIONE"),parent.processBA);
if (true) return;
 if (true) break;

// Shows a progress dialog that the success and failure branches hide.
case 25:
this.state = 26;
;
anywheresoftware.b4a.keywords.Common.LogImpl("072089656","ESEGUO RITIRO DATI",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("ATTENDERE"));
// the telemetry id comes from user input or a scanned barcode, so it is form-encoded
_j._poststring(parent._serverhost+"/mobile/jquery/amazo_aws/matipayritirodati.php","imei="+parent.mostCurrent._starter._imei /*String*/ +"&codiceazienda="+parent.mostCurrent._starter._codiceazienda /*String*/ +"&coddis="+java.net.URLEncoder.encode(_coddis,"UTF-8")+"&lat="+_lat+"&long="+_lng+"&idtelemetria="+java.net.URLEncoder.encode(_coddis,"UTF-8"));
// Suspends until jobdone is raised for this job; resume then re-enters at state 38 with the
// finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, null);
this.state = 38;
return;
case 38:
this.state = 26;
_risp = (httpjob) result[0];
;
if (true) break;

// Success shows the server body as a message, and failure only hides the dialog.
case 26:
this.state = 37;
if (_j._success) { 
this.state = 28;
}else {
this.state = 36;
}if (true) break;

case 28:
this.state = 29;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(_risp._getstring()),BA.ObjectToCharSequence(""),parent.processBA);
 if (true) break;

// catchState is set to 33 across these empty states, so an exception thrown here would send
// control to state 33 instead of escaping.
case 29:
this.state = 34;
this.catchState = 33;
this.state = 31;
if (true) break;

case 31:
this.state = 34;
this.catchState = 33;
;
 if (true) break;

case 33:
this.state = 34;
this.catchState = 0;
;
 if (true) break;

case 34:
this.state = 37;
this.catchState = 0;
;
 if (true) break;

case 36:
this.state = 37;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

// Both branches end here: the job is released and the service is started again.
case 37:
this.state = -1;
;
_j._release();
anywheresoftware.b4a.keywords.Common.StartService(processBA,parent.mostCurrent._service_matipay.getObject());
if (true) break;

            }
        }
        catch (Exception e) {
            // With no catch state set, the exception leaves the sub; otherwise control jumps to
            // the catch state and the exception is stored as the last exception.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
/**
 * The start/stop button toggles the camera based on _capturing.
 */
public static String  _btn_startstop_click() throws Exception{
if (_capturing==anywheresoftware.b4a.keywords.Common.False) { 
_startcamera();}
else {
_stopcamera();};
return "";
}
/**
 * Handles each camera preview frame. It turns the frame into a JPEG bitmap, rotates it, keeps a
 * band of it, and runs the barcode detector on that band. Frames that arrive within
 * _intervalbetweenpreviewsms of the last analysed one are dropped.
 */
public static String  _camera1_preview(byte[] _data) throws Exception{
anywheresoftware.b4j.object.JavaObject _builder = null;
anywheresoftware.b4j.object.JavaObject _bbuf = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inpst = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bit = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bit2 = null;
anywheresoftware.b4j.object.JavaObject _frame = null;
anywheresoftware.b4j.object.JavaObject _bar = null;
String _myvalue = "";
// analyse at most one preview frame per interval
if (DateTime.getNow()>_lastpreview+_intervalbetweenpreviewsms) { 
_builder = new anywheresoftware.b4j.object.JavaObject();
_bbuf = new anywheresoftware.b4j.object.JavaObject();
_bbuf = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _bbuf.InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap",new Object[]{(Object)(_data)}));
_builder.InitializeNewInstance(("com/google/android/gms/vision/Frame.Builder").replace("/","."),(Object[]) Common.Null);
_inpst = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The preview bytes are converted to a JPEG at quality 100 and decoded into a bitmap.
_inpst.InitializeFromBytesArray(mostCurrent._camex._previewimagetojpeg(_data,(int) (100)),(int) (0),_data.length);
_bit = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bit.Initialize2((java.io.InputStream)(_inpst.getObject()));
_bit2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The bitmap is rotated 90 degrees, then cropped to a band that starts at 30% of the height and is
// 30% tall. For a height of 1000 that keeps rows 300 to 599 at full width.
_bit2 = _bit.Rotate((float) (90));
// keep only a horizontal band of the rotated image for detection
_bit2 = _bit2.Crop((int) (0),(int) (_bit2.getHeight()*0.3),_bit2.getWidth(),(int) (_bit2.getHeight()*0.3));
_builder.RunMethod("setBitmap",new Object[]{(Object)(_bit2.getObject())});
_frame = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethod("build",(Object[]) Common.Null));
_bar = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._detector.RunMethod("detect",new Object[]{(Object)(_frame.getObject())}));
// The timestamp is taken after detection, so the 100 ms gap counts from the end of the previous
// analysis.
_lastpreview = DateTime.getNow();
// Only the first detected barcode (index 0) is used, through its rawValue field.
if ((double)(BA.ObjectToNumber(_bar.RunMethod("size",(Object[]) Common.Null)))>0) { 
_myvalue = "";
_myvalue = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _bar.RunMethod("valueAt",new Object[]{(Object)(0)}))).GetField("rawValue"));
_foundbarcode(_myvalue);
 };
 };
return "";
}
public static void  _camera1_ready(boolean _success) throws Exception{
}
/**
 * Floors the number instead of truncating toward zero, so 29.9 gives 29 and -2.5 gives -3.
 */
public static int  _cint(Object _v) throws Exception{
if (true) return (int) (anywheresoftware.b4a.keywords.Common.Floor(BA.ObjectToNumber(_v)));
return 0;
}
/**
 * Builds a Mobile Vision barcode detector limited to the named formats. It enables the start/stop
 * button only if the detector reports it can work.
 */
public static String  _createdetector(anywheresoftware.b4a.objects.collections.List _symbologies) throws Exception{
anywheresoftware.b4j.object.JavaObject _bff = null;
anywheresoftware.b4j.object.JavaObject _bfrbuilder = null;
int _flag = 0;
anywheresoftware.b4j.object.JavaObject _bcl = null;
int _i = 0;
boolean _isoperational = false;
_bff = new anywheresoftware.b4j.object.JavaObject();
_bff.InitializeContext(processBA);
_bfrbuilder = new anywheresoftware.b4j.object.JavaObject();
_bfrbuilder.InitializeNewInstance(("com/google/android/gms/vision/barcode/BarcodeDetector.Builder").replace("/","."),new Object[]{(Object)(_bff.getObject())});
_bcl = new anywheresoftware.b4j.object.JavaObject();
_bcl.InitializeStatic(("com/google/android/gms/vision/barcode/Barcode").replace("/","."));
_flag = (int) (0);
// combine the format constants of Barcode into one bit mask
{
final int step4 = 1;
final int limit4 = (int) (_symbologies.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// Each name is read as a static int field of Barcode and OR-ed into the mask; a name without a
// matching field makes GetField fail.
_flag = anywheresoftware.b4a.keywords.Common.Bit.Or(_flag,(int) (BA.ObjectToNumber(_bcl.GetField(BA.ObjectToString(_symbologies.Get(_i))))));
 }
};
_bfrbuilder.RunMethod("setBarcodeFormats",new Object[]{(Object)(_flag)});
mostCurrent._detector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _bfrbuilder.RunMethod("build",(Object[]) Common.Null));
// A detector that cannot work yet is only logged, and the disabled button keeps the camera from
// being started.
_isoperational = BA.ObjectToBoolean(mostCurrent._detector.RunMethod("isOperational",(Object[]) Common.Null));
if (_isoperational==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("072744976","Failed to create detector",0);
 };
mostCurrent._btn_startstop.setEnabled(_isoperational);
return "";
}
/**
 * Beeps for 200 ms at 1800 Hz, puts the scanned text into the id field and stops the camera, so
 * each scan fills the field once.
 */
public static String  _foundbarcode(String _barcode) throws Exception{
anywheresoftware.b4a.audio.Beeper _b = null;
_b = new anywheresoftware.b4a.audio.Beeper();
_b.Initialize((int) (200),(int) (1800));
_b.Beep();
mostCurrent._edt_coddis._settext(_barcode);
_stopcamera();
return "";
}
/**
 * Logs the failure and calls Connect again for result 7; any other result leaves the provider
 * disconnected.
 */
public static String  _fusedlocationprovider1_connectionfailed(int _connectionresult) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("072155137","FusedLocationProvider1_ConnectionFailed",0);
// reconnect only for connection result 7
switch (BA.switchObjectToInt(_connectionresult,7)) {
case 0: {
_fusedlocationprovider1.Connect();
 break; }
}
;
return "";
}
/**
 * Asks for updates every 1000 ms at high accuracy, only after the device moves at least 1 metre.
 */
public static String  _fusedlocationprovider1_connectionsuccess() throws Exception{
LocationRequest _locationrequest1 = null;
anywheresoftware.b4a.keywords.Common.LogImpl("072220673","FusedLocationProvider1_ConnectionSuccess",0);
_locationrequest1 = new LocationRequest();
_locationrequest1.Initialize();
_locationrequest1.SetInterval((long) (1000));
// 100 = high accuracy priority
_locationrequest1.SetPriority(100);
_locationrequest1.SetSmallestDisplacement((float) (1));
_fusedlocationprovider1.RequestLocationUpdates(_locationrequest1.getObject());
return "";
}
public static String  _fusedlocationprovider1_connectionsuspended(int _cause) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("072286209","FusedLocationProvider1_ConnectionSuspended",0);
// both suspension causes (2 and 1) are matched without any action
BA.switchObjectToInt(_cause,2,1);
return "";
}
/**
 * Stores the fix and shows latitude, longitude and accuracy in the labels that the withdrawal
 * request reads.
 */
public static String  _fusedlocationprovider1_locationchanged(LocationWrapper _location1) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("072351745","FusedLocationProvider1_LocationChanged",0);
_lastlocation = _location1;
anywheresoftware.b4a.keywords.Common.LogImpl("072351747","Latitudine",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("072351749","Longitudine",anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lbl_lat.setText(BA.ObjectToCharSequence(_lastlocation.getLatitude()));
mostCurrent._lbl_long.setText(BA.ObjectToCharSequence(_lastlocation.getLongitude()));
mostCurrent._lbl_precisione.setText(BA.ObjectToCharSequence(_lastlocation.getAccuracy()));
// An accuracy below 30 m is shown green and bold, otherwise red. For example, 29.9 floors to 29
// and is green, while 30.0 is red.
if (_cint((Object)(_lastlocation.getAccuracy()))<30) { 
mostCurrent._lbl_precisione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lbl_precisione.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
 }else {
mostCurrent._lbl_precisione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
/**
 * Raised as the globals event on every creation through initializeGlobals. It replaces each view
 * wrapper and resets the per-activity values before activity_create loads the layout into them.
 */
public static String  _globals() throws Exception{
mostCurrent._btn_ritiro = new anywheresoftware.b4a.objects.ButtonWrapper();
_versionepackage = "";
_versione_installata = 0;
_serverhost = "";
_servervmanager = "";
mostCurrent._edt_coddis = new b4xfloattextfield();
mostCurrent._lbl_lat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_long = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_precisione = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_imei = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._clv_ritiri = new b4a.example3.customlistview();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._lbl_statodisp = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lbl_coddis = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lbl_tiporitiro = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._btn_startstop = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnl_barcode = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_preview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._detector = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._camex = new cameraexclass();
// time of the last analysed preview frame
_lastpreview = 0L;
_intervalbetweenpreviewsms = (int) (100);
_capturing = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._lbl_barcode = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lbl_nomedis = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._pnl_led = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Clears the id field before toggling the camera, so a new scan starts from empty.
 */
public static String  _lbl_barcode_click() throws Exception{
mostCurrent._edt_coddis._settext("");
if (_capturing==anywheresoftware.b4a.keywords.Common.False) { 
_startcamera();}
else {
_stopcamera();};
return "";
}
/**
 * Opens the login web page in a browser through an intent; the panel handler below does the same.
 */
public static String  _lbl_linkmatipay_click() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _i = null;
_i = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.OpenBrowser("https://vendingapp.matipay.com/smart-vending-webapp/login")));
return "";
}
public static String  _pnl_linkmatipay_click() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _i = null;
_i = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.OpenBrowser("https://vendingapp.matipay.com/smart-vending-webapp/login")));
return "";
}
/**
 * Creates the static location provider and last location once per process.
 */
public static String  _process_globals() throws Exception{
_fusedlocationprovider1 = new uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper();
_lastlocation = new LocationWrapper();
_statoact_matipay = (int) (0);
return "";
}
/**
 * On SDK 21 and above, adds one window flag and clears another before setting the status bar
 * colour; below 21 nothing changes.
 */
public static String  _setstatusbarcolor(int _color) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _o = null;
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_o = new anywheresoftware.b4j.object.JavaObject();
_o = _jo.RunMethodJO("getWindow",(Object[]) Common.Null);
_o.RunMethod("addFlags",new Object[]{(Object)(0x80000000)});
_o.RunMethod("clearFlags",new Object[]{(Object)(0x04000000)});
_o.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
 };
return "";
}
/**
 * Starts the camera start-up as a resumable sub. As with the withdrawal sub, parent is null and
 * only static members are used through it.
 */
public static void  _startcamera() throws Exception{
ResumableSub_StartCamera rsub = new ResumableSub_StartCamera(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_StartCamera extends BA.ResumableSub {
public ResumableSub_StartCamera(act_matipay parent) {
this.parent = parent;
}
act_matipay parent;
String _permission = "";
boolean _result = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Requests the camera permission and suspends until activity_permissionresult arrives with the
// permission name and the result.
case 0:
this.state = 1;
parent.mostCurrent._rp.CheckAndRequest(processBA,"android.permission.CAMERA");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

// Without the permission, the sub only logs and ends, and the camera UI stays as it was.
case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("072679428","No permission!",0);
if (true) return;
 if (true) break;

// The UI is switched to capturing before the camera opens, so preview frames are processed as soon
// as they arrive.
case 4:
this.state = 5;
;
_startcamerashared();
// Opens the camera (False is passed for the front-camera flag) into the preview panel and suspends
// until camera1_ready reports whether it opened.
parent.mostCurrent._camex._initialize(parent.mostCurrent.activityBA,parent.mostCurrent._pnl_preview,anywheresoftware.b4a.keywords.Common.False,act_matipay.getObject(),"Camera1");
anywheresoftware.b4a.keywords.Common.WaitFor("camera1_ready", processBA, this, null);
this.state = 12;
return;
case 12:
this.state = 5;
_success = (Boolean) result[0];
;
if (true) break;

case 5:
this.state = 10;
if (_success) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
parent.mostCurrent._camex._setcontinuousautofocus();
parent.mostCurrent._camex._commitparameters();
parent.mostCurrent._camex._startpreview();
 if (true) break;

// If the camera fails to open, _stopcamera runs to undo the capturing UI state set above.
case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("072679439","Error opening camera",0);
_stopcamera();
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Shows the preview and barcode panels, labels the button Stop and sets _capturing.
 */
public static String  _startcamerashared() throws Exception{
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Stop"));
mostCurrent._pnl_preview.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnl_barcode.setVisible(anywheresoftware.b4a.keywords.Common.True);
_capturing = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Clears _capturing first, then restores the stopped UI. The camera is released only when
 * initialized, so this may run before any camera was opened.
 */
public static String  _stopcamera() throws Exception{
_capturing = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btn_startstop.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._pnl_preview.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnl_barcode.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._camex.IsInitialized()) { 
mostCurrent._camex._release();};
return "";
}

/**
 * Cached results of whether the key handlers exist; each is looked up on first use only.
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
		if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
			HandleKeyDelayed hk = new HandleKeyDelayed();
			hk.kc = keyCode;
			BA.handler.post(hk);
			return true;
		}
		else {
			if (new HandleKeyDelayed().runDirectly(keyCode))
				return true;
		}
	}
    return super.onKeyDown(keyCode, event);
}
/**
 * Raises activity_keypress. A null or true result consumes the key; a false result for the back
 * key finishes the activity.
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
 public void addMenuItem(B4AMenuItem item) { 
	 if (menuItems == null) 
		 menuItems = new ArrayList<B4AMenuItem>(); 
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
	for (final B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                // Items with addToBar set are placed in the action bar through reflection; a
                // failure is only printed.
                if (bmi.addToBar) {
			        java.lang.reflect.Method m = android.view.MenuItem.class.getMethod("setShowAsAction", int.class);
                    m.invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clicks raise the item's event name in lower case with "_click" appended.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
    return true;
}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id raises activity_actionbarhomeclick and consumes the selection; other ids go to
    // the default handling.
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
/**
 * The focus event is raised only when its handler exists.
 */
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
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
/**
 * Class used as the event target when jobs and the camera are initialized with this module.
 */
public static Class<?> getObject() {
		return act_matipay.class;
	}
@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
		return true;
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
			return true;
	}
	return super.onKeyUp(keyCode, event);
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
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_matipay) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_matipay) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Only a real pause marks the process as paused and clears mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A finishing activity is not recorded, because it is already going away.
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
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was posted for is still current when it runs,
     * so a stale resume after a quick pause is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			act_matipay mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_matipay) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals on this module.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission from a different thread; a grant result
     * of zero is reported as true.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Process globals are initialized through the main module's static method; any reflection failure
 * is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    // the process globals of all modules are initialized through the main module
	try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
}

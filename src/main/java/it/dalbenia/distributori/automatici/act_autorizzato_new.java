/*
 * Runs an Android screen that drives an infrared or serial vending-machine data module through the
 * IrHandler library: one button reads audit data over DDCMP, another over DEX, and menu entries
 * fetch files still held in the module, update its firmware, set a security code, clock
 * calibration, audio input and the link type. Each command is started by Cooffee, which copies its
 * parameters into instance fields and runs one irLibThread. The thread posts its IrHandler result
 * to MyHandler, which raises B4A events named "leggi_" plus a suffix. These land in the static
 * _leggi_* subs: _leggi_fine saves and tags the downloaded file, and _cooffee_onmessage turns the
 * return code into status strings on starter before opening the popup activity. Settings live in
 * small key/value .ini maps in internal storage that activity_create reloads on every creation.
 * The lifecycle methods keep mostCurrent, processBA and activityBA consistent, so static subs can
 * reach the views of the instance in front.
 */
package it.dalbenia.distributori.automatici;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.quanevo.irlib.IrHandler;

import de.amberhome.objects.appcompat.ACActionBar;
import de.torviro.AnimationComposerWrapper;
import de.torviro.ViewTaggerWrapper;

import mirorio.miroRio;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every static sub below works through mostCurrent for views and through processBA for events, so
 * none of them may run before afterFirstLayout has created activityBA and wrapped the views.
 */
public class act_autorizzato_new extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance currently in the foreground. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Static subs and runnables check it to avoid touching a paused or
	 * replaced instance.
	 */
	public static act_autorizzato_new mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width, so later posts of the same
	 * runnable return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as FirstTime to activity_create and cleared right after, so only the first creation
	 * in the process sees True.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process on the first onCreate and reused by later instances. Every event
	 * raised from this class goes through it, including those from MyHandler.
	 */
	public static BA processBA;
    /**
     * Per-instance BA, built only in afterFirstLayout. It stays null before that, which onResume
     * relies on to skip its own resume message on the first start.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance paused without finishing. A later onCreate finishes it so only
     * one copy of the screen lives.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Set once the user agrees to automatic configuration. After that, a later "not recognised"
     * result restarts the search without asking again.
     */
    public static boolean _evito_msg = false;
    public static String _versionepackage = "";
    public static String _modello_telefono = "";
    /**
     * Audio filter preset picked from the phone model in activity_create. irLibThread passes it to
     * setAudioFilter only when _flagaudiosettings is False.
     */
    public static int _setta_modello = 0;
    public static String _tipo_funzione = "";
    public dateutils _dateutils = null;
    /**
     * Audio input value persisted under key "audioinput" in VMaudioinput.ini. Any value above 0
     * makes irLibThread call audioSettings.
     */
    public static int _audioinput = 0;
    /**
     * Last IrHandler return code handled here. 0 means success, and any other value selects an
     * error text in _cooffee_onmessage.
     */
    public static int _ritorno = 0;
    /**
     * True when latency and filter come from a saved configuration (or the model default). It
     * selects audioSettings over setAudioFilter in the worker thread.
     */
    public static boolean _flagaudiosettings = false;
    public Object _formatofile = null;
    public static boolean _tipo_calibra = false;
    public static String _nomefile = "";
    public static int _effetto_conta = 0;
    /**
     * Security code persisted under key "sc". 0 means none, and Cooffee forwards it to doDdcmp as
     * its first argument.
     */
    public static int _setta_securcode = 0;
    /**
     * Baud value read from the checked radio button, taken from the IrHandler COM_BAUD_* fields.
     */
    public static int _velocita = 0;
    /**
     * True while a firmware update (command 6) is pending, so the success path shows the restart
     * message and closes the screen instead of showing the popup.
     */
    public static boolean _aggiorno_fw = false;
    /**
     * Filter index tried by the automatic configuration search. The search gives up once a failure
     * is seen with this above 2.
     */
    public static int _combina_filter = 0;
    /**
     * Latency value tried by the search. It steps 0 to 5 and then wraps back to 0 while the filter
     * advances.
     */
    public static int _parameter_latency = 0;
    /**
     * Counter shown as the test number in the progress dialog during automatic configuration. It
     * is reset to 0 when the search gives up.
     */
    public static int _numero_configurazione = 0;
    public static int _progresso = 0;
    /**
     * Number of .vmg files waiting in internal VendingFile, recomputed every five seconds by
     * _check_file_da_inviare.
     */
    public static int _conta_file = 0;
    public static int _conta = 0;
    public static int _totale = 0;
    /**
     * Link type persisted in dalbenia.ini under key "trasmissione": 0 selects RS232 and any other
     * value selects IR.
     */
    public static int _tipo_trasmissione = 0;
    public static Timer _timer_ddcmp = null;
    public static Timer _timer_ddex = null;
    public static Timer _timer_done = null;
    public static Timer _timer_fw = null;
    public static Timer _timer_configurazione = null;
    /**
     * Five-second repeating timer started on each resume. Its tick refreshes the pending-file
     * badge.
     */
    public static Timer _tempo_check_invio = null;
    public Common __c = null;
    public ButtonWrapper _button1 = null;
    public LabelWrapper _lbl_status = null;
    public ImageViewWrapper _imageview1 = null;
    public AnimationComposerWrapper _vanim = null;
    public LabelWrapper _lbl_intro = null;
    public Map _effetti = null;
    public LabelWrapper _lbl_codazienda = null;
    public ButtonWrapper _btn_qrcode = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton4 = null;
    public JavaObject _jo = null;
    public ButtonWrapper _button2 = null;
    public ButtonWrapper _btn_impostazioni = null;
    public Threading _aggiorna_fw_thread = null;
    public Threading _cicla_thread = null;
    public ImageViewWrapper _imageview2 = null;
    public ViewTaggerWrapper _vt = null;
    public ButtonWrapper _btn_chiudi = null;
    public miroRio _dt = null;
    public LabelWrapper _lbl_evento = null;
    public JavaObject _jo2 = null;
    public ButtonWrapper _btn_file_sospeso = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xdialog _dialog = null;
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
     * True from the moment Cooffee launches a thread until MyHandler handles EndThread. While it
     * is true, further Cooffee calls are ignored without any feedback.
     */
    private boolean taskRunning = false;
    /**
     * Cached result of subExists for activity_keypress, looked up on the first key press only.
     */
    private Boolean onKeyDownSubExist = null;
    private Boolean onKeyUpSubExist = null;
    private boolean saveImmediately = true;
    private int flgchiudi;
    /**
     * MyHandler created in _onCreate. irLibThread posts its result message to it, so it must exist
     * before Cooffee runs.
     */
    private Handler handler;
    String versione = "";
    int GetMemoriaTotale = 0;
    int GetBatteria = 0;
    int GetMemUtente = 0;
    String GetSerialNumber = "";
    /**
     * Last EndThread code, written by MyHandler and returned by Ritorno().
     */
    int RitornoA = 0;
    /**
     * Name of the file the worker thread writes in the public Downloads folder. NomeFile() returns
     * it to _leggi_fine.
     */
    String name;
    /**
     * Event prefix passed to Cooffee. MyHandler lowercases it, so "Leggi" yields events such as
     * "leggi_fine".
     */
    String EventName = "";

    /**
     * Returned by RitornoDo(). It starts at 100, and this class never changes it.
     */
    int RitornoDo = 100;
    /**
     * This field and the ones below are copies of the Cooffee arguments. They let the worker
     * thread read the parameters after Cooffee has returned.
     */
    int setta_modelloB = 0;
    int combina_filterB = 0;
    int parameter_latencyB = 0;
    int AudioInput = 0;
    private int velocitaB = 0;
    private int setta_securcodeB = 0;
    boolean FlagaudioSettingsB = false;


	/**
	 * State machine for the resume sub. Each case sets the next state and breaks to loop again.
	 * Returning from resume suspends the sub until WaitFor calls resume again with the dialog
	 * result.
	 */
	public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
		public ResumableSub_Activity_Resume(it.dalbenia.distributori.automatici.act_autorizzato_new parent) {
			this.parent = parent;
		}
		act_autorizzato_new parent;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            // Runs on every resume, so these objects are re-initialized each time the screen comes
            // back.
            case 0:
                state = 1;
act_autorizzato_new.mostCurrent._dt.Initialize(processBA);
act_autorizzato_new.mostCurrent._jo2.InitializeContext(processBA);
act_autorizzato_new.mostCurrent._jo.InitializeContext(processBA);
 if (true) break;

            // Simulation mode (starter._verifica_simulazione) takes the confirm-dialog branch in
            // state 3. Otherwise state 9 only sets the status bar colour.
            case 1:
                state = 10;
                if (starter._verifica_simulazione) { 
                    this.state = 3;
                }else {
                    this.state = 9;
                }if (true) break;

            case 3:
                this.state = 4;
act_autorizzato_new.mostCurrent._dt.setInformationMessageToast("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE");
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
// Asks for confirmation before continuing in simulation mode; resumes in state 11 with the answer
Common.Msgbox2Async(BA.ObjectToCharSequence("ATTENZIONE IL FILE VERRA' INVIATO IN MODALITA' SIMULAZIONE. VUOI CONTINUARE ?"),BA.ObjectToCharSequence("ATTENZIONE"),"Si","","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),processBA,false);
// Suspends here. When the async message box closes, resume is re-entered with state 11 and the
// chosen button in result[0].
Common.WaitFor("msgbox_result",processBA,this,null);
this.state = 11;
return;
            case 11:
                this.state = 4;
                _result = (Integer) result[0];
if (true) break;

            case 4:
                this.state = 7;
                // Only an explicit "No" closes the screen. Any other answer continues to state 10.
                if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
                    this.state = 6;
                }if (true) break;

            case 6:
                this.state = 7;
mostCurrent._activity.Finish();
return;

            case 7:
                this.state = 10;
 if (true) break;

            case 9:
                this.state = 10;
_setstatusbarcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)));
 if (true) break;

            // Both branches meet here. No break follows, so the flow falls to default with state
            // -1, and the next loop pass returns.
            case 10:
                this.state = -1;
// Re-initializing the timer on every resume replaces the previous interval. The direct call then
// updates the badge without waiting the first five seconds.
_tempo_check_invio.Initialize(processBA,"tempo_check_invio",(long) (5000));
_tempo_check_invio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_check_file_da_inviare();

            default:
            break;
    }
}
        }
	}
	/**
	 * State machine for the "IMPOSTA AUDIO-INPUT" menu entry. It shows a numeric input template
	 * prefilled with the current value and waits for the dialog's "complete" result.
	 */
	public static class ResumableSub_audioinput_Click extends BA.ResumableSub {
		public ResumableSub_audioinput_Click(it.dalbenia.distributori.automatici.act_autorizzato_new parent) {
			this.parent = parent;
		}
		act_autorizzato_new parent;
		b4xinputtemplate _input = null;
		int _result = 0;
		int _res = 0;
		anywheresoftware.b4a.objects.collections.Map _m = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                state = 1;
_input = new b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setText(BA.ObjectToCharSequence("Whole Positive:"));
_input._configurefornumbers(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_input._text /*String*/  = BA.NumberToString(_audioinput);
// Waits for the template dialog. resume comes back in state 5 with the XUI dialog response in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(_input,"OK","","CANCEL"));
this.state = 5;
return;
            case 5:
                this.state = 1;
                _result = (Integer) result[0];
if (true) break;

            case 1:
                this.state = 4;
                // Only the OK response stores a value. CANCEL goes straight to state 4 and ends.
                if (_result==mostCurrent._xui.DialogResponse_Positive) { 
                    this.state = 3;
                }if (true) break;

            case 3:
                this.state = 4;
// The text is parsed as a double and truncated to int, so "7" becomes 7.0 and then 7.
_res = (int)(Double.parseDouble(_input._text /*String*/ ));
_audioinput = _res;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("audioinput"),(Object)(_audioinput));
// Writing the map makes the value survive restarts, because activity_create reads "audioinput"
// back from this file.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VMaudioinput.ini",_m);
 if (true) break;

            case 4:
                this.state = -1;
if (true) break;

            default:
            break;
    }
}
        }
	}
/**
 * Runs the process-globals initializer of the package's main class by reflection. Any failure is
 * rethrown wrapped in a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    public static Class<?> getObject() {
		return act_autorizzato_new.class;
	}

    /**
     * Builds processBA only on the first creation in the process. On later creations it finishes a
     * different paused instance kept in previousOne, then installs a fresh BALayout and waits for
     * it to be measured.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_new");
			
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_autorizzato_new).");
				p.finish();
			}
		}
        // Keeps the activity marked paused until afterFirstLayout has raised activity_create and
        // resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
		// Drops the previous instance's BA reference so nothing uses it before afterFirstLayout
		// sets the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper lets the activity proceed, the layout poll is posted 5 ms later.
        // The same runnable is also handed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, fixes the layout params to the measured size,
	 * and then runs afterFirstLayout exactly once per creation.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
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
	 * Order matters here: create activityBA, wrap the activity, run process globals and then
	 * globals, raise activity_create, and only then mark the activity resumed and raise
	 * activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.act_autorizzato_new");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so views created by LoadLayout get ids starting afresh for
        // this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.act_autorizzato_new", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must run before activity_create, because _globals creates the wrappers that
        // LoadLayout then binds to views.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (act_autorizzato_new) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs user code and may start or replace the screen. In that case this
		// instance no longer matches mostCurrent and the resume event is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_autorizzato_new) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the platform to rebuild the options menu so items added by AddMenuItem during
        // activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Collects menu entries added from activity_create. onCreateOptionsMenu turns them into
	 * platform items later, so entries added after the menu is built need a menu rebuild.
	 */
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists.
            // Reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class<?> make = Class.forName("android.app.ActionBar");
                Method method = make.getMethod("setHomeButtonEnabled", boolean.class);
                ActionBar bar = (ActionBar)Activity.class.getMethod("getActionBar").invoke(this);
                method.invoke(bar, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation, and the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			android.view.MenuItem menuitem = menu.add(mi.title);
			if (mi.drawable != null)
				menuitem.setIcon(mi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuitem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The click raises the lowercased event name plus "_click". For example, the entry
			// registered as "getfiles" reaches _getfiles_click.
			menuitem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only this item id raises activity_actionbarhomeclick. All other items go to the
        // superclass.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, so the check costs nothing when it is
       // absent.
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
     * Hooks get the first chance to handle the key. With an activity_keypress sub, key code 4 on
     * SDK 18 or later is posted to the handler and consumed right away. Other keys are dispatched
     * synchronously and fall back to the superclass if the sub declines them.
     */
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyDownSubExist == null)
			onKeyDownSubExist = processBA.subExists("activity_keypress");
		if (onKeyDownSubExist) {
            if (keyCode == 4 && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
				if (!(new HandleKeyDelayed().runDirectly(keyCode)))
					return super.onKeyDown(keyCode, event);
				else
					return true;
			}
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or True result from activity_keypress means the key was handled. A False result
		 * for key code 4 finishes the activity here.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            // The back key closes the activity when the event handler returns False
            if (keyCode == 4) {
				finish();
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Same pattern as onKeyDown, without the deferred path. A False result from activity_keyup
	 * passes the key to the superclass.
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
            else
                return super.onKeyUp(keyCode, event);
		}
		else
			return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout has created _activity, or for an instance that is no
     * longer current. Otherwise it dismisses open message boxes and raises activity_pause with
     * UserClosed equal to isFinishing.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (act_autorizzato_new) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        }
        else {
            BA.LogInfo("** Activity (act_autorizzato_new) Pause event (activity is not paused). **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause set, the pause event is still raised but the activity stays marked
        // running and remains mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered, so the next onCreate can finish it.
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
    /**
     * On the first start activityBA is still null, because afterFirstLayout raises the resume
     * event itself. Later resumes post a ResumeMessage instead.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will skip on the first time
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume. It raises activity_resume only if the instance it captured is still
     * mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            act_autorizzato_new mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_autorizzato_new) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
		// Results go to processBA first, then to the hook, which receives only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which reaches _globals and recreates the view wrappers and per-screen
	 * statics.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission. A grant result of 0 (granted) is
 * reported as true, and anything else as false.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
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
 * Runs on every creation, after _globals has reset the statics. It binds the layout, rebuilds
 * audio, security code, link type and clock settings from the .ini files, and registers the menu
 * entries that later reach the matching *_click subs.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
Phone _phone1 = null;
Map _audio = null;
PackageManagerWrapper _p = null;
ACActionBar _actionbar1 = null;
Map _meta2 = null;
Map _meta22 = null;
TypefaceWrapper _digital = null;
mostCurrent._activity.LoadLayout("lay_autorizzato",mostCurrent.activityBA);
mostCurrent._dialog._initialize /*String*/ (mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
// The certificate image is shown only when starter._flgcertificatodispo equals the string "1".
if (starter._flgcertificatodispo.equals(BA.NumberToString(1))) { 
mostCurrent._imageview2.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"certificato.png").getObject());
}
mostCurrent._vt.Initialize(processBA,"","it.dalbenia.distributori.automatici");
mostCurrent._vt.AddToView("SMARTRFT",anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.White,mostCurrent._activity.getObject(),(int) (35),anywheresoftware.b4a.keywords.Common.True);
// Both Threading objects are initialized here with event prefixes. This class never starts them.
mostCurrent._aggiorna_fw_thread.Initialise(processBA,"aggiorna_fw_thread");
mostCurrent._cicla_thread.Initialise(processBA,"cicla_thread");
_phone1 = new Phone();
_modello_telefono = _phone1.getModel();
// Some phone models need specific audio settings for the IR module
if (_modello_telefono.equals("GT-I9195I")) { 
_setta_modello = (int) (1);
}else if(_modello_telefono.equals("HUAWEI TAG-L01")) { 
_setta_modello = (int) (2);
_parameter_latency = (int) (2);
_combina_filter = (int) (1);
_flagaudiosettings = anywheresoftware.b4a.keywords.Common.True;
}else {
_setta_modello = (int) (2);
}
_audio = new Map();
_audio.Initialize();
// This file is written only by _configurazione_automatica after a successful test. Without it the
// flag is False, so irLibThread uses setAudioFilter with _setta_modello.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerconfigurazione.ini")) { 
_audio = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerconfigurazione.ini");
_parameter_latency = (int) (BA.ObjectToNumber(_audio.Get((Object)("latency"))));
_combina_filter = (int) (BA.ObjectToNumber(_audio.Get((Object)("filter"))));
_flagaudiosettings = anywheresoftware.b4a.keywords.Common.True;
}else {
_flagaudiosettings = anywheresoftware.b4a.keywords.Common.False;
}
_audio = new Map();
_audio.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VMaudioinput.ini")) { 
_audio = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VMaudioinput.ini");
_audioinput = (int) (BA.ObjectToNumber(_audio.Get((Object)("audioinput"))));
}else {
_audioinput = (int) (0);
}
_audio = new Map();
_audio.Initialize();
// A missing security-code file means no code. _securitycode_click creates and overwrites this
// file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini")) { 
_audio = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini");
_setta_securcode = (int) (BA.ObjectToNumber(_audio.Get((Object)("sc"))));
}else {
_setta_securcode = (int) (0);
}
// Screens under five inches get smaller radio button text so the four baud choices fit.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<5.0) { 
mostCurrent._radiobutton1.setTextSize((float) (10));
mostCurrent._radiobutton2.setTextSize((float) (10));
mostCurrent._radiobutton3.setTextSize((float) (10));
mostCurrent._radiobutton4.setTextSize((float) (10));
}
mostCurrent._imageview1.setGravity(136);
_p = new PackageManagerWrapper();
_versionepackage = " "+_p.GetVersionName("it.dalbenia.distributori.automatici");
_actionbar1 = new ACActionBar();
_actionbar1.Initialize(mostCurrent.activityBA);
_actionbar1.setTitle(BA.ObjectToCharSequence("Vending App Rel."+_p.GetVersionName("it.dalbenia.distributori.automatici")));
_actionbar1.setSubtitle(BA.ObjectToCharSequence("By Example Company"));
// Each event name below maps to a sub in this class. For example, "securitycode" reaches
// _securitycode_click through onCreateOptionsMenu.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Trasf. File sospesi (GET FILES)"),"getfiles");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Imposta Security Code"),"securitycode");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Clock Calibration"),"clockcalibra");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Download Firmware"),"downloadfirmware");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Aggiornamento Sistema "),"aggiornafw");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("IMPOSTA CODICE CLIENTE"),"codicecliente");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("IMPOSTA AUDIO-INPUT"),"audioinput");
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Avvicinati al lettore IR della Master Vending e tocca il tasto\n\"Ritiro Dati\""));
mostCurrent._effetti.Initialize();
// The map initialized on the previous line is replaced by the techniques map from the animation
// composer.
mostCurrent._effetti = mostCurrent._vanim.getTechniques();
_meta2 = new Map();
_meta2.Initialize();
// On the first run the file is created with trasmissione "1", so IR is the default link until the
// user picks RS232 in _setting_click.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini")) { 
_meta2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini");
_tipo_trasmissione = (int) (BA.ObjectToNumber(_meta2.Get((Object)("trasmissione"))));
if (_tipo_trasmissione==0) { 
mostCurrent._btn_impostazioni.setText(BA.ObjectToCharSequence("RS232 Attiva"));
}else {
mostCurrent._btn_impostazioni.setText(BA.ObjectToCharSequence("IR Attiva"));
}
}else {
_meta2.Put((Object)("trasmissione"),(Object)("1"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini",_meta2);
_tipo_trasmissione = (int) (1);
mostCurrent._btn_impostazioni.setText(BA.ObjectToCharSequence("IR Attiva"));
}
_meta22 = new Map();
_meta22.Initialize();
// An existing clock setting is pushed to the IR library at start-up. On the first run the file is
// created with "0", which maps to False through _inttoboolean.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini")) { 
_meta22 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini");
_tipo_calibra = _inttoboolean((int) (BA.ObjectToNumber(_meta22.Get((Object)("clock")))));
_cooffee().RunMethod("setClockCalibration",new Object[]{(Object)(_tipo_calibra)});
}else {
_meta22.Put((Object)("clock"),(Object)("0"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini",_meta22);
_tipo_calibra = anywheresoftware.b4a.keywords.Common.False;
}
_digital = new TypefaceWrapper();
_digital = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("digital.ttf"));
mostCurrent._lbl_status.setTypeface(_digital.getObject());
// The status label uses the digital font, sized 22 on small screens and 30 otherwise.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<5.0) { 
mostCurrent._lbl_status.setTextSize((float) (22));
}else {
mostCurrent._lbl_status.setTextSize((float) (30));
}
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Starts the resume state machine from state 0 on every resume, including the first one raised by
 * afterFirstLayout.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}

/**
 * Starts command 6 (doFwUpdate on IR.FW) when a firmware file exists. Otherwise it reports the
 * system as up to date. The progress dialog stays open until _cooffee_onmessage or the else branch
 * hides it.
 */
public static String  _aggiornafw_click() throws Exception{
_aggiorno_fw = anywheresoftware.b4a.keywords.Common.True;
// servicegps is scheduled 10*60*1000 = 600000 ms ahead and then the scheduled start is cancelled,
// so nothing is left pending for it.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(mostCurrent._servicegps.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+10*60*1000,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,(Object)(mostCurrent._servicegps.getObject()));
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Controllo Aggiornamento Firmware\""));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Aggiornamento in corso..."),anywheresoftware.b4a.keywords.Common.False);
// The firmware update runs only if a firmware file has been downloaded
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download/","IR.FW")) { 
// "Cmd6" makes the error path of _cooffee_onmessage take its firmware branch, which is index 4 of
// the switch.
_tipo_funzione = "Cmd6";
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(6),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e12) {
// A failure to invoke Cooffee is stored as the last exception, and the sub returns early.
processBA.setLastException(e12);
if (true) return "";
 };
 }else {
_aggiorno_fw = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("SISTEMA AGGIORNATO"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Avvicinati al lettore IR della Master Vending e tocca il tasto"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Ritiro Dati\""));
 };
return "";
}
public static void  _audioinput_click() throws Exception{
ResumableSub_audioinput_Click rsub = new ResumableSub_audioinput_Click(null);
rsub.resume(processBA, null);
}

/**
 * Shows which test number is running and starts a 7-second timer. Each tick of that timer tries
 * one filter and latency pair through _configurazione_automatica.
 */
public static String  _avvia_configurazione() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Test N.° "+BA.NumberToString(_numero_configurazione)+"..."),anywheresoftware.b4a.keywords.Common.False);
_timer_configurazione.Initialize(processBA,"timer_configurazione",(long) (7000));
_timer_configurazione.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static String  _btn_chiudi_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Only shows a toast with the count. With no pending files the tap does nothing.
 */
public static String  _btn_file_sospeso_click() throws Exception{
if (_conta_file>0) { 
mostCurrent._dt.setInformationMessageToast("Ci sono ancora "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))+" Files da inviare");
 };
return "";
}
public static String  _btn_impostazioni_click() throws Exception{
_setting_click();
return "";
}
public static String  _btn_qrcode_click() throws Exception{
return "";
}
/**
 * "Ritiro Dati" for DDCMP. It resets the serial number, shows progress, picks the baud from the
 * radio buttons, and starts command 2 for RS232 or command 1 for IR. The result comes back later
 * through leggi_fine.
 */
public static String  _button1_click() throws Exception{
Map _meta2 = null;
mostCurrent._starter._matricola /*String*/  = "";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Ritiro Dati\""));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Lettura in corso..."),anywheresoftware.b4a.keywords.Common.False);
// With no radio button checked, _velocita keeps whatever value it held before.
if (mostCurrent._radiobutton1.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_2400")));
 }else if(mostCurrent._radiobutton2.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_9600")));
 }else if(mostCurrent._radiobutton3.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_19200")));
 }else if(mostCurrent._radiobutton4.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_115200")));
 };
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
// Nothing is launched when dalbenia.ini is missing. activity_create creates it on the first run.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini")) { 
_meta2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini");
// 0 = RS232, otherwise IR
if ((int) (BA.ObjectToNumber(_meta2.Get((Object)("trasmissione"))))==0) { 
// "Cmd2" and "Cmd1" both land in index 0 or 1 of the error switch in _cooffee_onmessage, which
// gives the DDCMP retry advice.
_tipo_funzione = "Cmd2";
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(2),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e18) {
processBA.setLastException(e18);
 };
 }else {
_tipo_funzione = "Cmd1";
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(1),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e21) {
processBA.setLastException(e21);
if (true) return "";
 };
 };
 };
return "";
}
/**
 * DEX counterpart of _button1_click. With trasmissione 0 it runs command 4 (doDex with 0).
 * Otherwise it runs command 3 (doDex with 1).
 */
public static String  _button2_click() throws Exception{
Map _meta2 = null;
mostCurrent._starter._matricola /*String*/  = "";
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Ritiro Dati\""));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere Lettura in corso..."),anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._radiobutton1.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_2400")));
 }else if(mostCurrent._radiobutton2.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_9600")));
 }else if(mostCurrent._radiobutton3.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_19200")));
 }else if(mostCurrent._radiobutton4.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_115200")));
 };
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini")) { 
_meta2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini");
if ((int) (BA.ObjectToNumber(_meta2.Get((Object)("trasmissione"))))==0) { 
// "Cmd4" selects index 2 of the error switch, which tells the user to check the serial cable.
_tipo_funzione = "Cmd4";
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(4),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e19) {
processBA.setLastException(e19);
 };
 }else {
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(3),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e22) {
processBA.setLastException(e22);
if (true) return "";
 };
 };
 };
return "";
}
/**
 * Counts files ending in ".vmg" in internal VendingFile, where _leggi_fine copies every successful
 * download. It colours the badge red when any file waits and green when none do.
 */
public static String  _check_file_da_inviare() throws Exception{
ColorDrawable _drawable = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _t = 0;
_conta_file = (int) (0);
_drawable = new ColorDrawable();
_l = new anywheresoftware.b4a.objects.collections.List();
_l = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
// Counts the pending .vmg files still to be sent
{
final int step3 = 1;
// For an empty listing the limit is -1, so the loop does not run and the count stays 0.
final int limit3 = (int) (_l.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit3 ;_t = _t + step3 ) {
if (BA.ObjectToString(_l.Get(_t)).endsWith(".vmg")) { 
_conta_file = (int) (_conta_file+1);
 };
 }
};
if (_conta_file>0) { 
// Rounded background: fill colour, corner radius of 50 dip, 1 dip black border. The text shows an
// icon glyph followed by the count, for example 3 pending files gives the glyph plus " 3".
_drawable.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_drawable.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf0f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 }else {
_drawable.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._btn_file_sospeso.setBackground((android.graphics.drawable.Drawable)(_drawable.getObject()));
mostCurrent._btn_file_sospeso.setText(BA.ObjectToCharSequence(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf0f6)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_conta_file))));
 };
return "";
}
/**
 * Offers "Disattiva" (index 0) and "Attiva" (index 1), preselecting the stored value. The choice
 * is saved as the index and applied to the IR library. Nothing happens if the clock file is
 * missing.
 */
public static String  _clockcalibra_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _current = 0;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _meta22 = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l.Add((Object)("Disattiva"));
_l.Add((Object)("Attiva"));
_meta22 = new anywheresoftware.b4a.objects.collections.Map();
_meta22.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini")) { 
_meta22 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini");
_current = 0;
_current = (int) (BA.ObjectToNumber(_meta22.Get((Object)("clock"))));
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.InputList(_l,BA.ObjectToCharSequence("Clock Calibration"),_current,mostCurrent.activityBA);
// InputList returns a negative value when the dialog is dismissed, so the stored value is left
// unchanged.
if (_result<0) { 
if (true) return "";};
_meta22 = new anywheresoftware.b4a.objects.collections.Map();
_meta22.Initialize();
_meta22.Put((Object)("clock"),(Object)(_result));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerclock.ini",_meta22);
_tipo_calibra = _inttoboolean(_result);
_cooffee().RunMethod("setClockCalibration",new Object[]{(Object)(_tipo_calibra)});
 };
return "";
}
/**
 * Closes this screen before opening the company-code screen, so returning does not come back here.
 */
public static String  _codicecliente_click() throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_salvacodiceazienda.getObject()));
return "";
}
/**
 * One step of the automatic configuration search. It runs doDdcmp synchronously on a fresh
 * IrHandler with the current security code and link. On success it saves latency and filter. On
 * failure it advances to the next pair and reports the error through _cooffee_onmessage.
 */
public static String  _configurazione_automatica() throws Exception{
anywheresoftware.b4a.objects.collections.Map _meta2 = null;
_velocita = (int) (0);
if (mostCurrent._radiobutton1.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_2400")));
 }else if(mostCurrent._radiobutton2.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_9600")));
 }else if(mostCurrent._radiobutton3.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_19200")));
 }else if(mostCurrent._radiobutton4.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_velocita = (int) (BA.ObjectToNumber(_cooffee().GetField("COM_BAUD_115200")));
 };
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini")) { 
_meta2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini");
// RS232 passes COM_RS as the port. IR passes COM_IR OR-ed with the chosen baud value.
if ((int) (BA.ObjectToNumber(_meta2.Get((Object)("trasmissione"))))==0) { 
if (_setta_securcode==0) { 
_ritorno = (int) (BA.ObjectToNumber(_cooffee().RunMethod("doDdcmp",new Object[]{(Object)(0),(Object)(0),_cooffee().GetField("COM_RS"),mostCurrent._formatofile})));
 }else {
_ritorno = (int) (BA.ObjectToNumber(_cooffee().RunMethod("doDdcmp",new Object[]{(Object)(_setta_securcode),(Object)(0),_cooffee().GetField("COM_RS"),mostCurrent._formatofile})));
 };
_tipo_funzione = "Cmd2";
 }else {
if (_setta_securcode==0) { 
_ritorno = (int) (BA.ObjectToNumber(_cooffee().RunMethod("doDdcmp",new Object[]{(Object)(0),(Object)(0),(Object)(anywheresoftware.b4a.keywords.Common.Bit.Or((int) (BA.ObjectToNumber(_cooffee().GetField("COM_IR"))),_velocita)),mostCurrent._formatofile})));
 }else {
_ritorno = (int) (BA.ObjectToNumber(_cooffee().RunMethod("doDdcmp",new Object[]{(Object)(_setta_securcode),(Object)(0),(Object)(anywheresoftware.b4a.keywords.Common.Bit.Or((int) (BA.ObjectToNumber(_cooffee().GetField("COM_IR"))),_velocita)),mostCurrent._formatofile})));
 };
_tipo_funzione = "Cmd1";
 };
 };
// A zero result stops the timer and persists the pair, which activity_create loads on the next
// creation with the flag set to True.
if (_ritorno==0) { 
_timer_configurazione.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Configurazione Trovata. Dispositivo Compatibile. Registro la configurazione"),BA.ObjectToCharSequence("Informazione"),mostCurrent.activityBA);
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
_meta2.Put((Object)("latency"),(Object)(_parameter_latency));
_meta2.Put((Object)("filter"),(Object)(_combina_filter));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerconfigurazione.ini",_meta2);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
// The check happens before advancing. From (filter 0, latency 0) the order is (0,1)…(0,5),
// (1,0)…(2,5), then (3,0), and a failure there ends the search and resets all counters.
if (_combina_filter>2) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Tutte le Configurazione sono state provate. Dispositivo non compatibile. Contatta il numero 555.01.23.456"),BA.ObjectToCharSequence("Informazione"),mostCurrent.activityBA);
_parameter_latency = (int) (0);
_combina_filter = (int) (0);
_numero_configurazione = (int) (0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_timer_configurazione.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_numero_configurazione = (int) (1+_numero_configurazione);
// Tries the next latency value; after 5 moves on to the next filter
if (_parameter_latency==0) { 
_parameter_latency = (int) (1);
 }else if(_parameter_latency==1) { 
_parameter_latency = (int) (2);
 }else if(_parameter_latency==2) { 
_parameter_latency = (int) (3);
 }else if(_parameter_latency==3) { 
_parameter_latency = (int) (4);
 }else if(_parameter_latency==4) { 
_parameter_latency = (int) (5);
 }else if(_parameter_latency==5) { 
_combina_filter = (int) (1+_combina_filter);
_parameter_latency = (int) (0);
 };
// With _evito_msg already True, a "not recognised" error at battery 0 goes back into
// _avvia_configurazione. That re-initializes the timer for the next pair.
_cooffee_onmessage();
 };
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
// Creates a new IrHandler bound to the process context and a fresh Handler
public static JavaObject  _cooffee() throws Exception{
// Each call builds a brand-new IrHandler, so every GetField or RunMethod on the result talks to a
// separate instance. The COM_* and ERR_* constants are read this way.
JavaObject _context1 = null;
JavaObject _handler1 = null;
JavaObject _irh = null;
_context1 = new JavaObject();
_context1.InitializeContext(processBA);
_handler1 = new JavaObject();
_handler1.InitializeNewInstance("android.os.Handler",(Object[]) Common.Null);
_irh = new JavaObject();
_irh.InitializeNewInstance("com.quanevo.irlib.IrHandler",new Object[]{(Object)(_context1.getObject()),(Object)(_handler1.getObject())});
return _irh;
}
/**
 * Central result handler, reached from _leggi_fine and from the configuration search. It sets
 * starter._azione and an error text from _ritorno, then either shows success statistics or error
 * advice, and finally opens act_popup or chains to a pending-file download.
 */
public static String  _cooffee_onmessage() throws Exception{
String _errore = "";
String _esito = "";
int _battery = 0;
int _result = 0;
// Maps the return code of the IR library to an error text and a suggested action
switch (_ritorno) {
case 1:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE SAMPLE FREQ";
break;
case 2:
starter._azione = "Assicurati di aver inserito bene il dispositivo IRDA";
_errore = "IRDA NON RILEVATO";
break;
case 3:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE OUTPUT";
break;
case 11:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "DISPOSITIVO IRDA NON RICONOSCIUTO";
break;
case 12:
starter._azione = "Verifica che il dispositivo IRDA sia ben inserito";
_errore = "ERRORE DI TIMEOUT";
break;
case 13:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE RX DATA";
break;
case 14:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE RX DATALEN";
break;
case 21:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE RX SYSTEM";
break;
case 22:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE RX FRAME";
break;
case 31:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE PERMESSI DI AUDIO";
break;
case 32:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE PERMESSI DI SCRITTURA";
break;
case 51:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE NESSUN FILE";
break;
case 52:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE SCRITTURA FILE";
break;
case 53:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE RENAME FILE";
break;
case 71:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE OPZIONI";
break;
case 256:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE AUDIT MASK";
break;
case 299:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE AUDIT MEMFULL";
break;
case 512:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE FILE READ MASK";
break;
case 768:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE FILE MASK";
break;
case 1024:
starter._azione = "Clicca su questo messaggio per continuare";
_errore = "ERRORE FW MASK";
break;
case 1026:
starter._azione = "Verificare che il Firmware scaricato sia aggiornato. Puoi in ogni caso procedere con il Ritiro dati. Clicca su questo messaggio per continuare";
_errore = "ERRORE AGGIORNAMENTO";
break;
case 1280:
starter._azione = "Clicca su questo messaggio per tornare nell'App";
_errore = "ERRORE RFT MASK";
break;
case 1482:
starter._azione = "Riavvia il dispositivo";
_errore = "ERRORE RFT SOFTWARE";
break;
default:
_errore = "";
break;
}
// Success path. A pending firmware update ends here with a restart message, deletion of
// Download/IR.FW and closing of the screen. Otherwise the module statistics are copied into
// starter strings for the popup.
if (_ritorno==0) { 
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
_timer_done.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_aggiorno_fw==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_aggiorno_fw = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("AGGIORNAMENTO FIRMWARE CONCLUSO. E' NECESSARIO RIAVVIARE L'APPLICAZIONE."),BA.ObjectToCharSequence("INFORMAZIONE"),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download/","IR.FW");
mostCurrent._activity.Finish();
if (true) return "";
 };
mostCurrent._starter._status /*String*/  = "STATO SUCCESSO";
// Battery, memory, temperature, version and file count are each read from a separate fresh
// IrHandler created by _cooffee.
mostCurrent._starter._valorebatteria /*String*/  = "Carica Batteria: "+BA.ObjectToString(_cooffee().RunMethod("GetBattery",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"%";
mostCurrent._starter._valorememoria /*String*/  = "Stato Memoria Usata: "+BA.ObjectToString(_cooffee().RunMethod("GetMemTot",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"/"+BA.ObjectToString(_cooffee().RunMethod("GetMemUsed",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._valoretemperatura /*String*/  = "Temperatura: "+BA.ObjectToString(_cooffee().RunMethod("GetTemperature",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+" °C";
mostCurrent._starter._valorefirmware /*String*/  = "Versione Firmware: "+BA.ObjectToString(_cooffee().RunMethod("GetVersion",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._valorefileinmemoria /*String*/  = "File in Memoria: "+BA.ObjectToString(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._coloraerrore /*String*/  = "no";
_esito = "";
if (_ritorno==0) { 
_esito = "SUCCESSO";
 }else {
_esito = "ERRORE";
 };
if (_esito.equals("ERRORE")) { 
mostCurrent._lbl_status.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._status /*String*/  = _esito;
}
else if(_esito.equals("SUCCESSO")) { 
mostCurrent._lbl_status.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._status /*String*/  = _esito;
 };
// The progress dialog is hidden before choosing between the download of pending files and the
// popup.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// Files still in the module are fetched before showing the result
if ((int) (BA.ObjectToNumber(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))>0) { 
_getfiles_click();
 }else {
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicegps.getObject()));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup.getObject()));
 };
 }else {
// Even after an error, files left in the module are fetched first, and the error popup is skipped.
if ((int) (BA.ObjectToNumber(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))>0) { 
_getfiles_click();
if (true) return "";
 }
_timer_done.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_battery = 0;
_battery = (int) (BA.ObjectToNumber(_cooffee().RunMethod("GetBattery",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// An unrecognised IRDA device with battery 0 triggers automatic configuration. The first time the
// user is asked, and "Procedi" resets the filter to 0 before starting.
if (_errore.equals("DISPOSITIVO IRDA NON RICONOSCIUTO") && _battery==0) { 
if (_evito_msg==anywheresoftware.b4a.keywords.Common.True) { 
_avvia_configurazione();
if (true) return "";
 };
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Dispositivo non riconosciuto dalla SMARTRFT. Provo a configurarlo in automatico ?"),BA.ObjectToCharSequence("Informazione"),"Procedi","Annulla","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_evito_msg = anywheresoftware.b4a.keywords.Common.True;
_combina_filter = (int) (0);
_avvia_configurazione();
if (true) return "";
 };
 };
mostCurrent._starter._status /*String*/  = "";
mostCurrent._starter._valorebatteria /*String*/  = "Carica Batteria: "+BA.ObjectToString(_cooffee().RunMethod("GetBattery",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"%";
mostCurrent._starter._valorememoria /*String*/  = "Stato Memoria Usata: "+BA.ObjectToString(_cooffee().RunMethod("GetMemTot",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"/"+BA.ObjectToString(_cooffee().RunMethod("GetMemUsed",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._valoretemperatura /*String*/  = "Temperatura: "+BA.ObjectToString(_cooffee().RunMethod("GetTemperature",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+" °C";
mostCurrent._starter._valorefirmware /*String*/  = "Versione Firmware: "+BA.ObjectToString(_cooffee().RunMethod("GetVersion",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._valorefileinmemoria /*String*/  = "File in Memoria: "+BA.ObjectToString(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._starter._coloraerrore /*String*/  = "si";
// switchObjectToInt returns the index of the matching string: Cmd1 gives 0, Cmd2 gives 1, Cmd4
// gives 2, Cmd5 gives 3 and Cmd6 gives 4. Any other value matches no case, and only the common
// fields above are set.
switch (BA.switchObjectToInt(_tipo_funzione,"Cmd1","Cmd2","Cmd4","Cmd5","Cmd6")) {
case 0: case 1: {
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_status.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// An empty error text means the code was not in the table above. The user is then told the device
// was hooked and is pointed to the IR or serial link.
if (_errore.equals("")) { 
mostCurrent._starter._codiceerrore /*String*/  = "IRDA AGGANCIATA VERIFICA IR ( InfraRossi )";
mostCurrent._starter._azione /*String*/  = "Il dispositivo IRDA è stato riconosciuto, prova ad avvicinare il telefono vicino la porta IR della Machine";
 }else {
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 };
mostCurrent._starter._valorecosafare /*String*/  = "Per riprovare clicca sul pulsante Ritira Dati(DDCMP)";
 break; }
case 2: {
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_status.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
if (_errore.equals("")) { 
mostCurrent._starter._codiceerrore /*String*/  = "IRDA AGGANCIATA VERIFICA RS ( Cavo Seriale )";
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._azione /*String*/  = "Il dispositivo hardware è stato riconosciuto, verifica il collegamento Seriale";
 }else {
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 };
mostCurrent._starter._valorecosafare /*String*/  = "Verifica collegamento Cavo Seriale.Per riprovare clicca sul pulsante Ritira Dati(DEX)";
 break; }
case 3: {
if (BA.ObjectToNumber(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))>0) { 
mostCurrent._starter._valorecosafare /*String*/  = "Per riprovare clicca sul pulsante Ritira Dati(DDCMP)";
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 }else {
mostCurrent._starter._valorecosafare /*String*/  = "Non ci sono File nel modulo da salvare.\nPer ritirare altri dati tocca il pulsante Ritira Dati.";
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 };
 break; }
case 4: {
// The return code is compared with the library's ERR_FW_UPTODATE field, read from a fresh
// IrHandler.
if (_ritorno==BA.ObjectToNumber(_cooffee().GetField("ERR_FW_UPTODATE"))) { 
mostCurrent._lbl_status.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._starter._valorecosafare /*String*/  = "E' stato riscontrato un errore nell'aggiornare il firmware.";
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 }else {
mostCurrent._starter._valorecosafare /*String*/  = "Per riprovare tocca il pulsante Ritira Dati(DDCMP)";
mostCurrent._starter._codiceerrore /*String*/  = _errore;
 };
 break; }
}
;
// Every error path that reaches here starts servicegps and shows act_popup with the starter
// strings filled above.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicegps.getObject()));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_popup.getObject()));
 };
// The intro text is restored on every path except the early returns above.
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("Avvicinati al lettore IR della Master Vending e tocca il tasto"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Ritiro Dati\""));
return "";
}
/**
 * Opens the firmware download page with a VIEW intent aimed at the Chrome component. Starting it
 * fails if that component is not installed.
 */
public static String  _downloadfirmware_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _iw = null;
_iw = new anywheresoftware.b4a.objects.IntentWrapper();
_iw.Initialize(_iw.ACTION_VIEW,"http://cloud.example/mobile/fileapk");
_iw.SetComponent("com.android.chrome/com.google.android.apps.chrome.Main");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_iw.getObject()));
return "";
}
/**
 * Asks a fresh IrHandler how many files the module holds (stored in _battery). If there are any,
 * it runs command 5, which calls doGetFile into a new .vmg file, and the result returns through
 * leggi_fine. Otherwise it shows a toast.
 */
public static String  _getfiles_click() throws Exception{
int _battery = 0;
_battery = 0;
_battery = (int) (BA.ObjectToNumber(_cooffee().RunMethod("GetNFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
if (_battery>0) { 
mostCurrent._lbl_intro.setText(BA.ObjectToCharSequence("ATTENDERE OPERAZIONE IN CORSO"+anywheresoftware.b4a.keywords.Common.CRLF+"\"Prelevo File Pending\""));
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
// "Cmd5" selects index 3 of the error switch, which reports whether files remain in the module.
_tipo_funzione = "Cmd5";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere trovati n.° "+BA.NumberToString(_battery)+" Files in Memoria. Recupero File..."),anywheresoftware.b4a.keywords.Common.False);
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(5),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e10) {
processBA.setLastException(e10);
 };
 }else {
mostCurrent._dt.setInformationMessageToast("Nessun File Pending in Memoria");
 };
return "";
}
/**
 * Runs on every creation through initializeGlobals. It recreates the view wrappers and resets the
 * configuration statics, which activity_create then refills from the .ini files.
 */
public static String  _globals() throws Exception{
_totale = 0;
mostCurrent._button1 = new ButtonWrapper();
mostCurrent._lbl_status = new LabelWrapper();
_nomefile = "";
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._vanim = new AnimationComposerWrapper();
mostCurrent._lbl_intro = new LabelWrapper();
mostCurrent._effetti = new Map();
_tipo_trasmissione = 0;
_versionepackage = "";
_modello_telefono = "";
_setta_modello = 0;
_setta_securcode = 0;
_conta = 0;
_progresso = 0;
_tipo_funzione = "";
mostCurrent._lbl_codazienda = new LabelWrapper();
mostCurrent._btn_qrcode = new ButtonWrapper();
mostCurrent._radiobutton1 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton2 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton3 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton4 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._jo = new JavaObject();
_ritorno = 0;
mostCurrent._formatofile = new Object();
mostCurrent._button2 = new ButtonWrapper();
mostCurrent._btn_impostazioni = new ButtonWrapper();
_aggiorno_fw = false;
_effetto_conta = 0;
_combina_filter = 0;
_parameter_latency = 0;
_numero_configurazione = 0;
_audioinput = 0;
_evito_msg = false;
mostCurrent._aggiorna_fw_thread = new Threading();
mostCurrent._cicla_thread = new Threading();
_tipo_calibra = false;
_flagaudiosettings = false;
mostCurrent._imageview2 = new ImageViewWrapper();
mostCurrent._vt = new ViewTaggerWrapper();
mostCurrent._btn_chiudi = new ButtonWrapper();
mostCurrent._dt = new miroRio();
mostCurrent._lbl_evento = new LabelWrapper();
mostCurrent._jo2 = new JavaObject();
_velocita = 0;
mostCurrent._btn_file_sospeso = new ButtonWrapper();
_conta_file = 0;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._dialog = new b4xdialog();
return "";
}
/**
 * Any non-zero stored value counts as enabled, so 1 gives True and 0 gives False.
 */
public static boolean  _inttoboolean(int _i) throws Exception{
return (_i!=0);
}
/**
 * Raised as leggi_audit while the worker thread runs. It shows the progress value reported by the
 * library.
 */
public static String  _leggi_audit(int _audit) throws Exception{
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Dati in Lettura:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_audit))));
return "";
}
public static String  _leggi_batteria(int _battery) throws Exception{
return "";
}
public static String  _leggi_filesize(int _filesize) throws Exception{
mostCurrent._lbl_status.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence("Dati in Lettura:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filesize))));
return "";
}
/**
 * Raised as leggi_fine when the worker thread ends. A non-zero result goes straight to
 * _cooffee_onmessage. A zero result tags the downloaded file, copies it to internal VendingFile
 * for sending, asks starter to read the machine serial number from it, and then shows the result.
 */
public static String  _leggi_fine(int _result) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
if (_result!=0) { 
_ritorno = _result;
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
_cooffee_onmessage();
 }else {
_ritorno = _result;
mostCurrent._lbl_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_evento.setText(BA.ObjectToCharSequence(""));
// Reads the name field that irLibThread set on the activity, through the JavaObject _jo2.
_nomefile = BA.ObjectToString(mostCurrent._jo2.RunMethod("NomeFile",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Appends the sending mode and the bag number to the downloaded file
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.True).getObject()));
if (starter._verifica_simulazione) { 
_tw.WriteLine("FS1*INVIO*SIMULATO");
_tw.WriteLine("NS1*SACCO*"+starter._numsacco);
 }else {
_tw.WriteLine("FS1*INVIO*VALIDO");
_tw.WriteLine("NS1*SACCO*"+starter._numsacco);
 };
_tw.Close();
// MakeDir makes sure the folder exists before the copy. The copied file is what
// _check_file_da_inviare counts.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_nomefile);
// CallSubNew2 hands the file name to starter's leggi_matricola sub.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,starter.getObject(),"leggi_matricola",_nomefile);
_cooffee_onmessage();
 };
return "";
}
public static String  _leggi_memtot(int _memtot) throws Exception{
return "";
}
public static String  _leggi_memused(int _memused) throws Exception{
return "";
}
/**
 * Raised as leggi_pending when the library reports its file count. Any count above 0 requests
 * command 5 to fetch those files.
 */
public static String  _leggi_pending(int _pending) throws Exception{
if (_pending>0) { 
_tipo_funzione = "Cmd5";
try {
mostCurrent._jo2.RunMethod("Cooffee",new Object[]{(Object)(5),(Object)("Leggi"),(Object)(_setta_modello),(Object)(_flagaudiosettings),(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(_setta_securcode),(Object)(_velocita),(Object)(_audioinput)});
 } 
catch (Exception e6) {
processBA.setLastException(e6);
if (true) return "";
 };
 };
return "";
}
public static String  _leggi_seriale(String _scheda) throws Exception{
return "";
}
/**
 * Starts the activity by its name string, "prelievo_coord".
 */
public static String  _prelevacoord_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("prelievo_coord"));
return "";
}
/**
 * Timers are created once per process, so _activity_resume can re-initialize _tempo_check_invio on
 * every resume.
 */
public static String  _process_globals() throws Exception{
_timer_ddcmp = new anywheresoftware.b4a.objects.Timer();
_timer_ddex = new anywheresoftware.b4a.objects.Timer();
_timer_done = new anywheresoftware.b4a.objects.Timer();
_timer_fw = new anywheresoftware.b4a.objects.Timer();
_timer_configurazione = new anywheresoftware.b4a.objects.Timer();
_tempo_check_invio = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _radiobutton1_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _radiobutton2_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _radiobutton3_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _radiobutton4_checkedchange(boolean _checked) throws Exception{
return "";
}
/**
 * "Salva" stores the typed code, "Cancella" stores "0", and "Annulla" leaves everything unchanged.
 * A stored code above 0 is prefilled in the dialog.
 */
public static String  _securitycode_click() throws Exception{
InputDialog _inputdialog1 = null;
anywheresoftware.b4a.objects.collections.Map _meta22 = null;
int _result = 0;
_inputdialog1 = new InputDialog();
// Numeric input only
_inputdialog1.setInputType(2);
_meta22 = new anywheresoftware.b4a.objects.collections.Map();
_meta22.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini")) { 
_meta22 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini");
if ((int) (BA.ObjectToNumber(_meta22.Get((Object)("sc"))))>0) { 
_inputdialog1.setInput(BA.ObjectToString(_meta22.Get((Object)("sc"))));
 };
 };
_inputdialog1.setHint("Digita il Security Code");
_inputdialog1.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (52),(int) (152),(int) (219)));
_result = 0;
_result = _inputdialog1.Show("Imposta il Security Code","Security Code","Salva","Annulla","Cancella",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result==DialogResponse.POSITIVE) { 
// An empty entry is rejected with a message, and the previous code stays in the file and in
// _setta_securcode.
if ((_inputdialog1.getInput()).equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Non è stato inserito alcun dato, deve essere un numero, oppure premere selezionare Annulla per annullare l'operazione"),BA.ObjectToCharSequence("Messaggio"),mostCurrent.activityBA);
if (true) return "";
 }else {
_meta22 = new anywheresoftware.b4a.objects.collections.Map();
_meta22.Initialize();
_meta22.Put((Object)("sc"),(Object)(_inputdialog1.getInput()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini",_meta22);
mostCurrent._dt.setInformationMessageToast("Security Code Impostato");
// The text is parsed as a double and then truncated, so "1234" becomes 1234. This value goes to
// Cooffee and doDdcmp.
_setta_securcode = (int)(Double.parseDouble(_inputdialog1.getInput()));
 };
 }else if(_result==DialogResponse.NEGATIVE) { 
// The "Cancella" button clears the stored security code
_meta22 = new anywheresoftware.b4a.objects.collections.Map();
_meta22.Initialize();
_meta22.Put((Object)("sc"),(Object)("0"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagersc.ini",_meta22);
mostCurrent._dt.setInformationMessageToast("Security Code Cancellato");
_setta_securcode = (int) (0);
 };
return "";
}
/**
 * Colours the status bar on SDK 21 or later by calling the window methods through reflection. On
 * older versions it does nothing.
 */
public static String  _setstatusbarcolor(int _colr) throws Exception{
JavaObject _jo = null;
if (Phone.getSdkVersion()>=21) { 
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_jo = _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_jo.RunMethod("addFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)});
_jo.RunMethod("clearFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)});
_jo.RunMethod("setStatusBarColor",new Object[]{(Object)(_colr)});
 };
return "";
}
/**
 * Lets the user choose RS232 (index 0) or IR (index 1). The index is stored as trasmissione, and
 * the settings button label is updated. Nothing happens if dalbenia.ini is missing or the dialog
 * is dismissed.
 */
public static String  _setting_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _meta2 = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _result = 0;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l.Add((Object)("RS232"));
_l.Add((Object)("IR"));
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini")) { 
_meta2 = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini");
_tipo_trasmissione = (int) (BA.ObjectToNumber(_meta2.Get((Object)("trasmissione"))));
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.InputList(_l,BA.ObjectToCharSequence("Comunicazione"),_tipo_trasmissione,mostCurrent.activityBA);
if (_result<0) { 
if (true) return "";};
_meta2 = new anywheresoftware.b4a.objects.collections.Map();
_meta2.Initialize();
_meta2.Put((Object)("trasmissione"),(Object)(_result));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"dalbenia.ini",_meta2);
_tipo_trasmissione = _result;
if (_tipo_trasmissione==0) { 
mostCurrent._btn_impostazioni.setText(BA.ObjectToCharSequence("RS232 Attiva"));
 }else {
mostCurrent._btn_impostazioni.setText(BA.ObjectToCharSequence("IR Attiva"));
 };
 };
return "";
}
/**
 * Every five seconds the pending-file badge is recomputed from the VendingFile folder.
 */
public static String  _tempo_check_invio_tick() throws Exception{
_check_file_da_inviare();
return "";
}
/**
 * Start and limit are both _combina_filter, so each tick applies the current filter and latency
 * once and then runs one search step.
 */
public static String  _timer_configurazione_tick() throws Exception{
int _t = 0;
final int limit2 = _combina_filter;
for (_t = _combina_filter; _t <= limit2; _t++) {
_cooffee().RunMethod("audioSettings",new Object[]{(Object)(_combina_filter),(Object)(_parameter_latency),(Object)(0),(Object)(_audioinput)});
_configurazione_automatica();
}
return "";
}

    /**
     * Creates the handler that irLibThread reports to. It must run before any Cooffee call.
     */
    public void _onCreate() {
        BA.Log("Entro in Create");
        handler = new MyHandler();
    }

    // Starts the IR library command in a background thread unless one is already running
    public void Cooffee(int cmd, String eventName, int setta_modelloB, boolean flagAudioSettings, int combina_filterB,
            int parameter_latencyB, int setta_securcodeB, int velocitaB, int audioInput) {
        BA.Log("SONO QUI " + audioInput);
        // The argument copies and the taskRunning flag are set before the thread starts, because
        // the worker thread reads these fields.
        if (!taskRunning) {
            BA.Log("Entro TaskRunning");
            BA.Log("Verifico Parametri c: " + String.format("%1$d", Integer.valueOf(cmd)));
            BA.Log("Verifico Parametri Evento: " + eventName);
            BA.Log("Verifico Parametri setta_modelloA: " + String.format("%1$d", Integer.valueOf(setta_modelloB)));
            BA.Log("Verifico Parametri setta_securcodeA: " + String.format("%1$d", Integer.valueOf(setta_securcodeB)));
            AudioInput = audioInput;
            this.setta_securcodeB = setta_securcodeB;
            FlagaudioSettingsB = flagAudioSettings;
            this.parameter_latencyB = parameter_latencyB;
            this.combina_filterB = combina_filterB;
            this.setta_modelloB = setta_modelloB;
            this.velocitaB = velocitaB;
            EventName = eventName;
            IrLibStart();
            // The activity itself is passed as the Context for the IrHandler created in the
            // thread.
            irLibThread thread = new irLibThread(this, handler);
            thread.cmd(cmd);
            thread.start();
        }
    }

    /**
     * Marks a command as running. Only IrLibStop, called from MyHandler on EndThread, clears the
     * flag.
     */
    private void IrLibStart() {
        taskRunning = true;
    }

    private void IrLibStop() {
        taskRunning = false;
    }

    public int RitornoDo() {
        return RitornoDo;
    }

    public String GetVersion() {
        return versione;
    }

    public int GetBattery() {
        return GetBatteria;
    }

    public int GetMemTot() {
        return GetMemoriaTotale;
    }

    public int GetMemUsed() {
        return GetMemUtente;
    }

    public String GetSN() {
        return GetSerialNumber;
    }

    public int Ritorno() {
        return RitornoA;
    }

    public String NomeFile() {
        return name;
    }

    // Forwards the values reported by the IR thread as B4A events named after EventName
    private class MyHandler extends Handler {
        /**
         * Every key in the bundle is checked on its own, so one message can raise several events.
         * Each event is raised only when a sub named with the lowercased prefix plus the suffix
         * exists. For example, with prefix "leggi" the "NFile" key reaches _leggi_pending.
         */
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            String prefix = EventName.toLowerCase(BA.cul);
            if (data.containsKey("Version")) {
                data.getString("Version");
            }
            if (data.containsKey("SN")) {
                String serial = data.getString("SN");
                BA.Log(serial);
                if (processBA.subExists(prefix + "_seriale")) {
                    processBA.raiseEventFromUI(this, prefix + "_seriale", serial);
                }
            }
            if (data.containsKey("Battery")) {
                int battery = data.getInt("Battery");
                if (processBA.subExists(prefix + "_batteria")) {
                    processBA.raiseEventFromUI(this, prefix + "_batteria", battery);
                }
            }
            if (data.containsKey("NFile")) {
                int fileCount = data.getInt("NFile");
                if (processBA.subExists(prefix + "_pending")) {
                    processBA.raiseEventFromUI(this, prefix + "_pending", fileCount);
                }
            }
            if (data.containsKey("MemUsed")) {
                int memUsed = data.getInt("MemUsed");
                if (processBA.subExists(prefix + "_memused")) {
                    processBA.raiseEventFromUI(this, prefix + "_memused", memUsed);
                }
            }
            if (data.containsKey("MemTot")) {
                int memTot = data.getInt("MemTot");
                if (processBA.subExists(prefix + "_memtot")) {
                    processBA.raiseEventFromUI(this, prefix + "_memtot", memTot);
                }
            }
            if (data.containsKey("Audit")) {
                int audit = data.getInt("Audit");
                if (processBA.subExists(prefix + "_audit")) {
                    processBA.raiseEventFromUI(this, prefix + "_audit", audit);
                }
            }
            if (data.containsKey("Size")) {
                int size = data.getInt("Size");
                if (processBA.subExists(prefix + "_filesize")) {
                    processBA.raiseEventFromUI(this, prefix + "_filesize", size);
                }
            }
            if (data.containsKey("Read")) {
                int read = data.getInt("Read");
                if (processBA.subExists(prefix + "_dati")) {
                    processBA.raiseEventFromUI(this, prefix + "_dati", read);
                }
            }
            // On EndThread the code is logged, stored in RitornoA and raised as the "_fine" event.
            // taskRunning is cleared only after that, so a new Cooffee call is accepted only from
            // then on.
            if (data.containsKey("EndThread")) {
                int result = data.getInt("EndThread");
                switch (result) {
                    case 0:
                        BA.Log("SUCCESS");
                        break;
                    case 1:
                        // Codes are logged in hexadecimal, so code 12 appears as "C".
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Audio Frequency");
                        break;
                    case 2:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " No HeadSet");
                        break;
                    case 3:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Audio output");
                        break;
                    case 11:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " No Ir Module");
                        break;
                    case 12:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Rx Timeout");
                        break;
                    case 13:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Rx Data");
                        break;
                    case 14:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Rx Data Length");
                        break;
                    case 21:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Rx system");
                        break;
                    case 22:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Rx Frame");
                        break;
                    case 51:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " No File");
                        break;
                    case 52:
                        BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Write File");
                        break;
                    default:
                        // The high byte tells the error group
                        switch (0xff00 & result) {
                            // Example: 299 is 0x12B, which masks to 0x100 (256), the audit group,
                            // but 299 itself is not logged. 1026 (0x402) masks to 1024 and is
                            // skipped the same way. 1482 (0x5CA) masks to 0x500, which falls to
                            // default.
                            case 256:
                                if (result != 299) {
                                    BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " AUDIT FAILED");
                                }
                                break;
                            case 512:
                                BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " Read File");
                                break;
                            case 768:
                                BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result))
                                        + " File SAVED, still in module?");
                                break;
                            case 1024:
                                if (result != 1026) {
                                    BA.Log("ERROR FW: " + String.format("%X", Integer.valueOf(result)) + " ");
                                }
                                break;
                            default:
                                BA.Log("ERROR: " + String.format("%X", Integer.valueOf(result)) + " ");
                                break;
                        }
                        break;
                }
                RitornoA = result;
                if (processBA.subExists(prefix + "_fine")) {
                    processBA.raiseEventFromUI(this, prefix + "_fine", RitornoA);
                }
                IrLibStop();
            }
        }
    }

    // Runs one IR library command and reports its result to the handler as "EndThread"
    class irLibThread extends Thread {
        /**
         * Command selected by cmd before start: 1 and 2 use doDdcmp, 3 and 4 use doDex, 5 uses
         * doGetFile, and 6 uses doFwUpdate.
         */
        private int irCmdReq = 0;
        private Handler handler;
        private Context context;

        public irLibThread(Context context, Handler handler) {
            this.handler = handler;
            this.context = context;
        }

        /**
         * Must be called before start. A value of 0 makes run return before any IrHandler is
         * created, and no EndThread message is posted.
         */
        public void cmd(int irCmdReq) {
            this.irCmdReq = irCmdReq;
        }

        /**
         * Runs off the UI thread. It applies the audio settings to a new IrHandler, runs one
         * command into a file in the public Downloads folder, and posts the return code as
         * EndThread.
         */
        @Override
        public void run() {
            BA.Log("SONO QUI2 " + AudioInput);
            BA.Log("Entro in run()");
            Calendar now = Calendar.getInstance();
            java.io.File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            BA.Log("CARTELLA SALVATAGGIO " + downloadDir);
            if (irCmdReq == 0) {
                return;
            }
            IrHandler irHandler = new IrHandler(context, this.handler);
            int ret = 0;
            // Without saved settings the model preset goes to setAudioFilter. Otherwise
            // audioSettings gets the saved filter and latency.
            if (!FlagaudioSettingsB) {
                BA.Log("NON Entro in AudioSettings");
                irHandler.setAudioFilter(setta_modelloB);
            } else {
                BA.Log("Entro in AudioSettings");
                BA.Log("flgaudioInput: " + AudioInput);
                irHandler.audioSettings(combina_filterB, parameter_latencyB, 0, AudioInput);
            }
            // A positive audio input applies audioSettings again, even after setAudioFilter was
            // used above.
            if (AudioInput > 0) {
                irHandler.audioSettings(combina_filterB, parameter_latencyB, 0, AudioInput);
            }
            switch (irCmdReq) {
                case 1: {
                    BA.Log("Entro in saveimmediately");
                    BA.Log("SALVO IL FILE");
                    // The file name is the year followed by two-digit month, day, hour, minute and
                    // second plus ".vmg". Calendar months start at 0, hence the +1, so month index
                    // 2 becomes "03".
                    name = String.format("%d%02d%02d%02d%02d%02d.vmg",
                            Integer.valueOf(now.get(Calendar.YEAR)), Integer.valueOf(now.get(Calendar.MONTH) + 1),
                            Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)),
                            Integer.valueOf(now.get(Calendar.MINUTE)), Integer.valueOf(now.get(Calendar.SECOND)));
                    java.io.File file = new java.io.File(downloadDir, name);
                    BA.Log("****************Verifico setta_securcodeB: "
                            + String.format("%1$d", Integer.valueOf(setta_securcodeB)));
                    // A security code of 0 means none, and doDdcmp gets 0 as its first argument.
                    // Otherwise the stored code is passed.
                    if (setta_securcodeB == 0) {
                        BA.Log("****************Codice sicurezza = 0");
                        // The baud value decides which flag is OR-ed into the port argument. The
                        // log text ties values of 111 and above to the 115200 choice.
                        if (velocitaB < 111) {
                            BA.Log("VELOCITA IMPOSTATA SOTTO I 115200 -->"
                                    + String.format("%d", Integer.valueOf(velocitaB)));
                            ret = irHandler.doDdcmp(0, 0, velocitaB | 5, file);
                            break;
                        }
                        BA.Log("VELOCITA IMPOSTATA A 115200 -->" + String.format("%d", Integer.valueOf(velocitaB)));
                        ret = irHandler.doDdcmp(0, 0, velocitaB | 1, file);
                        BA.Log("RISPOSTA IRH " + ret);
                        break;
                    }
                    BA.Log("***************Codice sicurezza: " + String.format("%d", Integer.valueOf(setta_securcodeB))
                            + " quindi inserito");
                    if (velocitaB < 111) {
                        ret = irHandler.doDdcmp(setta_securcodeB, 0, velocitaB | 5, file);
                        break;
                    }
                    ret = irHandler.doDdcmp(setta_securcodeB, 0, velocitaB | 1, file);
                    break;
                }
                case 2:
                    name = String.format("%d%02d%02d%02d%02d%02d.vmg",
                            Integer.valueOf(now.get(Calendar.YEAR)), Integer.valueOf(now.get(Calendar.MONTH) + 1),
                            Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)),
                            Integer.valueOf(now.get(Calendar.MINUTE)), Integer.valueOf(now.get(Calendar.SECOND)));
                    // The RS232 DDCMP read always passes the fixed port value 4, with no security
                    // code and no baud from the radio buttons.
                    ret = irHandler.doDdcmp(0, 0, 4, new java.io.File(downloadDir, name));
                    BA.Log("RISPOSTA IRH " + ret);
                    BA.Log("Valore RET doDdcmp: " + String.format("%X", Integer.valueOf(ret)));
                    break;
                case 3:
                    name = String.format("%d%02d%02d%02d%02d%02d.vmg",
                            Integer.valueOf(now.get(Calendar.YEAR)), Integer.valueOf(now.get(Calendar.MONTH) + 1),
                            Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)),
                            Integer.valueOf(now.get(Calendar.MINUTE)), Integer.valueOf(now.get(Calendar.SECOND)));
                    // doDex receives 1 for the IR button path (command 3) and 0 for the RS232 path
                    // (command 4).
                    ret = irHandler.doDex(1, new java.io.File(downloadDir, name));
                    break;
                case 4:
                    name = String.format("%d%02d%02d%02d%02d%02d.vmg",
                            Integer.valueOf(now.get(Calendar.YEAR)), Integer.valueOf(now.get(Calendar.MONTH) + 1),
                            Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)),
                            Integer.valueOf(now.get(Calendar.MINUTE)), Integer.valueOf(now.get(Calendar.SECOND)));
                    ret = irHandler.doDex(0, new java.io.File(downloadDir, name));
                    break;
                case 5:
                    name = String.format("%d%02d%02d%02d%02d%02d.vmg",
                            Integer.valueOf(now.get(Calendar.YEAR)), Integer.valueOf(now.get(Calendar.MONTH) + 1),
                            Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(now.get(Calendar.HOUR_OF_DAY)),
                            Integer.valueOf(now.get(Calendar.MINUTE)), Integer.valueOf(now.get(Calendar.SECOND)));
                    ret = irHandler.doGetFile(new java.io.File(downloadDir, name));
                    break;
                case 6:
                    BA.Log("Arrivo qui per aggiornare Fw");
                    name = "IR.FW";
                    // The firmware file is read from the public Downloads folder under the fixed
                    // name IR.FW, which _cooffee_onmessage deletes after a successful update.
                    ret = irHandler.doFwUpdate(new java.io.File(downloadDir, name));
                    break;
                default:
                    break;
            }
            // For any command other than 0, the result is always posted, including the 0 left by
            // an unknown command number.
            notifyMessage(ret);
        }

        /**
         * Wraps the code under "EndThread" in a Bundle and sends it to the handler's thread, where
         * MyHandler reads it.
         */
        private void notifyMessage(int result) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("EndThread", result);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}

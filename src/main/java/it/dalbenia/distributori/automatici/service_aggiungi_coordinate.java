/*
 * Runs as an Android service that stamps the .vmg files in the internal VendingFile folder with a
 * GPS position and a creation time. The service can be started directly or through the nested
 * broadcast receiver. onStartCommand passes the start to the B4A starter helper, which ends in
 * handleStart raising service_start. That handler calls _inserisci_coordinate, which appends the
 * stamp lines to each file that still lacks an LT1* line and then moves the file with _renamefile.
 * The static processBA is built once per process and shared by every instance, while mostCurrent
 * points at the live instance between onCreate and onDestroy.
 */
package it.dalbenia.distributori.automatici;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;

public class service_aggiungi_coordinate extends Service {
	/**
	 * Forwards a broadcast to this service. The received intent travels as the
	 * "b4a_internal_intent" extra, so the service start sees what triggered it.
	 */
	public static class service_aggiungi_coordinate_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (service_aggiungi_coordinate) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, service_aggiungi_coordinate.class);
            // A null intent is not wrapped, so the service then starts with no internal extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; _inserisci_coordinate reads the coordinates
     * through it, so it needs a live instance.
     */
    static service_aggiungi_coordinate mostCurrent;
	/**
	 * Static, so it outlives single service instances and is created only when still null.
	 */
	public static BA processBA; 
    /**
     * Rebuilt on each onCreate and passed to the start and shell hooks, where it handles the
     * starting intent.
     */
    private ServiceHelper _service; 
    public static Class<?> getObject() {
		return service_aggiungi_coordinate.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The block runs once per process; later creations reuse the same BA and its loaded subs.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.service_aggiungi_coordinate");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Looks up initializeProcessGlobals on the package's main class by reflection. Any
                // failure, such as a missing class or method, aborts service creation as a
                // RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs from this class's methods; handleStart later finds service_start there.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.service_aggiungi_coordinate", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the starter helper does not allow the create event here, service_create is raised
        // later by the wait-for-layout runnable in onStartCommand instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (service_aggiungi_coordinate) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start entry; it reuses onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// The helper either runs handleStart itself and returns true, or returns false so the
    	// start is queued below.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
	        public void run() {
		        handleStart(intent);
            }})) {
    			// The deferred path raises service_create before handleStart, so the create
    			// handler always runs ahead of the start handler. It then clears the wait entry.
    			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
        			BA.LogInfo("** Service (service_aggiungi_coordinate) Create **");
        			processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// NOT_STICKY: if the process is killed, Android does not recreate the service unless new
		// start intents are pending.
		return Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (service_aggiungi_coordinate) Start **");
    	// Null when no service_start sub was loaded, and then nothing is raised.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// _service_start below takes one parameter, so the start intent is wrapped by the
    		// helper and passed to it.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (service_aggiungi_coordinate) Timeout **");
        // The start id is handed to the service_timeout event inside a Map under the key
        // "StartId".
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (service_aggiungi_coordinate) Destroy **");
		// Raised before service and mostCurrent are cleared, so the destroy handler can still
		// reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		// Marks the BA as paused, which holds off events until the next onCreate marks it
		// unpaused.
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service; it only runs through start
		// commands.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
// Renames every .vmg file that already contains coordinates, then stops the service.
public static String  _controllo_file() throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
String _filecheck = "";
String[] _split1 = null;
_files = new anywheresoftware.b4a.objects.collections.List();
// ListFiles returns the names in the folder, not full paths, so each name is joined to the folder
// again below.
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
int step2 = 1;
int limit2 = (int) (_files.getSize()-1);
int index2 = (int) (0);
// Expanded counting loop with a fixed step of 1, so only the first clause matters. The index runs
// from 0 to size-1, and an empty list gives a limit of -1, so the body never runs.
for (; (step2 > 0 && index2 <= limit2) || (step2 < 0 && index2 >= limit2); index2 = ((int)(0 + index2 + step2))  ) {
if (BA.ObjectToString(_files.Get(index2)).endsWith(".vmg")) { 
_filecheck = BA.ObjectToString(_files.Get(index2));
// The whole file is read as text, and an LT1* line marks a file that _inserisci_coordinate has
// already stamped.
if (anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_filecheck).indexOf("LT1*")>-1) { 
// Keeps only the text before the first dot. For example, "A12.x.vmg" splits into A12, x and vmg,
// and the file is moved to "A12.vmg".
_split1 = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_filecheck);
_renamefile(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile/"+_filecheck,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile/"+_split1[(int) (0)]+".vmg");
 };
 };
 }
};
// Stops this service once every file has been checked; the boolean results of the moves are
// ignored.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
// Appends the current GPS position and creation time to every .vmg file that has no coordinates yet.
public static String  _inserisci_coordinate() throws Exception{
String _path = "";
anywheresoftware.b4a.objects.collections.List _files = null;
String _filecheck = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
anywheresoftware.b4a.objects.collections.Map _dati = null;
String _data_evento = "";
String[] _split1 = null;
_path = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile";
_files = new anywheresoftware.b4a.objects.collections.List();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
{
int step2 = 1;
int limit2 = (int) (_files.getSize()-1);
int index2 = (int) (0);
for (; (step2 > 0 && index2 <= limit2) || (step2 < 0 && index2 >= limit2); index2 = ((int)(0 + index2 + step2))  ) {
if (BA.ObjectToString(_files.Get(index2)).endsWith(".vmg")) { 
_filecheck = BA.ObjectToString(_files.Get(index2));
// Only files without an LT1* line are stamped. The line written below makes a later call skip the
// same file, so repeated starts do not stamp it twice.
if (anywheresoftware.b4a.keywords.Common.File.ReadString(_path,_filecheck).indexOf("LT1*")==-1) { 
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The True argument opens the file in append mode, so the stamp lines go after the existing
// content.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_filecheck,anywheresoftware.b4a.keywords.Common.True).getObject());
// The PRC line is written only when datiperc.txt exists in the internal folder. Its codperc value
// comes from the key/value map read from that file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiperc.txt")) { 
_dati = new anywheresoftware.b4a.objects.collections.Map();
_dati = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"datiperc.txt");
_tw.WriteLine("PRC*"+BA.ObjectToString(_dati.Get((Object)("codperc")))+"*");
 };
// Latitude and longitude are read from the starter module at write time, so the stamp holds
// whatever values the starter holds then.
_tw.WriteLine("LT1*"+mostCurrent._starter._latitudine+"*");
_tw.WriteLine("LG1*"+mostCurrent._starter._longitudine+"*");
_tw.WriteLine("TC1*GPS*");
// DateTime formats are process-wide in B4A, so these patterns also apply to later Date and Time
// calls elsewhere in the app.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// Produces date and time joined by a star, in the form yyyy-MM-dd*HH:mm:ss. Now is read twice,
// once for each half.
_data_evento = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"*"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_tw.WriteLine("FS2*DATACREAZIONE*"+_data_evento);
// The writer is closed before the move, so the appended lines are flushed to the file that is
// moved.
_tw.Close();
// Uses the same naming rule as _controllo_file: the part before the first dot, plus ".vmg".
_split1 = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_filecheck);
_renamefile(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile/"+_filecheck,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile/"+_split1[(int) (0)]+".vmg");
 };
 };
 }
};
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
// Moves a file with the "mv" command; true when the command exits with 0.
public static boolean  _renamefile(String _dirfilesorg,String _dirfilesdes) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sp_text = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sp_err = null;
_sp_text = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sp_err = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sp_text.Initialize();
_sp_err.Initialize();
// The source and destination are joined into one shell command with spaces and no arguments array.
// Output and error text are collected into builders that are not read afterwards. Only exit code 0
// counts as success.
return Phone.Shell("mv "+_dirfilesorg+" "+_dirfilesdes,(String[])(anywheresoftware.b4a.keywords.Common.Null),_sp_text.getObject(),_sp_err.getObject())==0;
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start stamps the pending files; the starting intent itself is not read.
_inserisci_coordinate();
return "";
}
/**
 * References to the app's other modules, all left null in this file. Only _starter is read here,
 * through mostCurrent.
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
public it.dalbenia.distributori.automatici.service_fas _service_fas = null;
public it.dalbenia.distributori.automatici.service_matipay _service_matipay = null;
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;
}

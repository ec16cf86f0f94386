/*
 * Hosts the app's process-wide startup service. On its first creation it builds the shared BA
 * runtime, runs the main module's process-global initializer and maps event subs by name. It then
 * raises service_create, service_start, service_taskremoved and service_timeout events, which land
 * in the static subs below. The static fields are process globals shared with other modules and
 * given start values by _process_globals. After creation the service captures logcat output into
 * _logs, which _application_error places in an e-mail intent after a crash. _leggi_matricola reads
 * a stored data file to extract the machine serial into _matricola and compares it with
 * _matricola_da_webapp, signalling the result by beeps and toasts.
 */
package it.dalbenia.distributori.automatici;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The service's lifecycle callbacks forward into the BA runtime held in processBA, which
 * dispatches them by event name to the static _service_* subs further down.
 */
public class starter extends  android.app.Service{
	/**
	 * Broadcast receiver that starts this service, nesting the received broadcast as the
	 * b4a_internal_intent extra so it travels with the start request.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			// A null intent still starts the service, just without the nested extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}
	}
	/**
	 * Repointed to the newest instance on every onCreate; the static subs reach _service and the
	 * module references through it.
	 */
	static starter mostCurrent;
	/**
	 * Created once per process in onCreate and reused by later instances; every event raise and
	 * Sleep in this class goes through it, so it must exist before any static sub runs.
	 */
	public static BA processBA;
    /**
     * Per-instance helper, used by handleStart to wrap start intents and by _service_start.
     */
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	/**
	 * The steps below must keep their order: runtime and globals first, then the sub table, then
	 * service_create.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process sets up the runtime; a service recreated later in
        // the same process keeps the existing processBA and globals.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main.initializeProcessGlobals by reflection, with the package name read at
                // run time; any failure is rethrown unchecked, so the service cannot be created
                // without it.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds processBA.htSubs, the name-to-method table that handleStart consults for
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made for each instance, and processBA.service is repointed so the
        // runtime targets the live service.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raises service_create, which runs _service_create below.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts returns false the service stops itself at once, as its log line
        // describes.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
	}

		/**
		 * Legacy start callback, routed to onStartCommand with flags and startId both 0.
		 */
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // When StarterHelper.onStartCommand returns true nothing more happens here; the runnable
        // handed to it is what calls handleStart.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
            ;
        else {
            // Otherwise the start is deferred: the queued runnable raises service_create again,
            // then handles the start, then removes the wait.
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the process is killed, Android does not recreate the service just
		// to redeliver a start.
		return android.app.Service.START_NOT_STICKY;
    }
    /**
     * The platform callback runs first, then service_taskremoved is raised for
     * _service_taskremoved below.
     */
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Looks up the service_start sub in the table built by loadHtSubs; with no such sub the
    	// start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A sub that declares a parameter receives the start intent wrapped by
    		// StarterHelper.handleStartIntent; one without parameters is raised with no arguments.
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
	public void onTimeout(int startID) {
		BA.LogInfo("** Service (starter) Timeout **");
		// The start id reaches the service_timeout event inside a Map under the key StartId.
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		m.Put("StartId", startID);
		processBA.raiseEvent(null, "service_timeout", m);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; service_destroy is not raised here, so this callback does not run
        // _service_destroy.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    @Override
	public android.os.IBinder onBind(Intent intent) {
		// Returning null refuses bind requests; the service is only started, never bound.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Recent logcat text appended by _logcat_logcatdata and, after a crash, the stack trace.
 */
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _logs = null;
public static anywheresoftware.b4a.phone.Phone.LogCat _logcat = null;
public static String _nome_stampante = "";
public static String _mac_stampante = "";
public static int _flgpermessi = 0;
public static String _emailaddress = "";
public static String _nomefile = "";
public static String _imei = "";
public static int _seriale = 0;
public static String _modello_dispositivo = "";
public static String _numero_telefonico = "";
public static boolean _autorizzato = false;
public static String _codiceazienda = "";
public static String _datascadenza = "";
public static String _flgcertificatodispo = "";
/**
 * Serial read from the data file, or NESSUNA when none could be read.
 */
public static String _matricola = "";
/**
 * The '*'-separated fields of the record that yielded the serial; element 1 becomes _matricola.
 */
public static String[] _splitta = null;
public static int _flghi = 0;
public static String _barcode_letto = "";
public static String _fle_totale_venduto = "";
public static String _fle_totale_venduto_a_contante = "";
public static String _fle_totale_venduto_non_contante = "";
public static String _fle_totale_incassato = "";
public static String _fle_totale_incassato_chiave = "";
public static String _fle_totale_incassato_venduto = "";
public static String _fle_totale_reso_tubi = "";
public static String _fle_reso_manuale_tubi = "";
public static String _fle_totale_verso_tubi = "";
public static String _fle_caricato_manuale_tubi = "";
public static String _fle_matricola = "";
public static String _fle_dataora_prelievodati = "";
public static boolean _verifica_simulazione = false;
public static boolean _chiudi_applicazione = false;
public static String _latitudine = "";
public static String _longitudine = "";
public static String _valorebatteria = "";
public static String _valorememoria = "";
public static String _valoretemperatura = "";
public static String _valorefirmware = "";
public static String _valoreserialnumber = "";
public static String _valorehwver = "";
public static String _valoreproduzionedata = "";
public static String _valorehwid = "";
public static String _valorefileinmemoria = "";
public static String _valorecosafare = "";
public static String _coloraerrore = "";
public static String _codiceerrore = "";
public static String _status = "";
public static String _azione = "";
public static String _mac_obrenex = "";
public static boolean _richiamo_obrenex = false;
public static boolean _richiamo_irda = false;
public static String _nome_files_obrenex_per_matricola = "";
public static boolean _cambia_codice_gestore = false;
public static String _oldkey = "";
public static String _newkey = "";
public static int _tipooperazione = 0;
public static boolean _provengo_da_popup_obrenex = false;
public static String _mac_bluered = "";
public static String _mac_bt6000 = "";
public static String _nome_files_bt6000_per_matricola = "";
public static anywheresoftware.b4j.object.JavaObject _jo = null;
public static String _servervmanager = "";
public static it.dalbenia.distributori.automatici.fileprovider _provider = null;
public static int _flgregistraterminale = 0;
public static String _numsacco = "";
public static int _flgattivasacco = 0;
/**
 * Serial expected by the web app; compared with _matricola after each read when it is longer than
 * one character.
 */
public static String _matricola_da_webapp = "";
public static mirorio.miroRio _dt = null;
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
public it.dalbenia.distributori.automatici.service_aggiungi_coordinate _service_aggiungi_coordinate = null;
public it.dalbenia.distributori.automatici.service_fas _service_fas = null;
public it.dalbenia.distributori.automatici.service_matipay _service_matipay = null;
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;
// Sends the collected log and the stack trace by e-mail after a crash.
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
anywheresoftware.b4a.phone.Phone.Email _m = null;
// Thread.sleep is reached through JavaObject reflection, pausing 500 ms before capture stops.
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("java.lang.Thread");
_jo.RunMethod("sleep",new Object[]{(Object)(500L)});
// Stops the capture started in _service_create, then appends the stack trace so it follows the
// last captured log lines in the mail body.
_logcat.LogCatStop();
_logs.Append(_stacktrace);
_m = new anywheresoftware.b4a.phone.Phone.Email();
_m.To.Add(_emailaddress);
_m.Subject = "VendingApp Notifica Crash";
_m.Body = BA.ObjectToString(_logs);
// The mail is not sent here; its intent is started as an activity.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_m.GetIntent()));
return anywheresoftware.b4a.keywords.Common.True;
}
public static void  _leggi_matricola(String _nome_file) throws Exception{
// Runs with a null parent. The state machine touches only static fields through parent, which Java
// resolves without dereferencing, so no exception arises. The call returns when the first Sleep is
// reached or when the read ends.
ResumableSub_leggi_matricola rsub = new ResumableSub_leggi_matricola(null,_nome_file);
rsub.resume(processBA, null);
}
// Reads the machine serial number (matricola) from the downloaded data file.
public static class ResumableSub_leggi_matricola extends BA.ResumableSub {
public ResumableSub_leggi_matricola(it.dalbenia.distributori.automatici.starter parent,String _nome_file) {
this.parent = parent;
this._nome_file = _nome_file;
}
/**
 * limit101 and step101 drive the beep loop at states 99, 106 and 107.
 */
int limit101;
int step101;
it.dalbenia.distributori.automatici.starter parent;
String _nome_file;
/**
 * Set when any line contains SC5EDUAL in any letter case; it selects the ID1-then-CA1 branch.
 */
boolean _tipo_sc5edual = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _textreader1 = null;
String _line = "";
String[] _verifica_mat = null;
int _dove_incomincio = 0;
String _nuova_stringa = "";
int _verifico_se_zero = 0;
anywheresoftware.b4a.audio.Beeper _b = null;
int _i = 0;

/**
 * Each case is one step; setting state and then 'if (true) break' leaves the switch, and the outer
 * while dispatches the next step. An exception jumps to catchState when that is nonzero, storing
 * the exception for LastException; otherwise it propagates. State -1 means finished.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// A missing file under the internal VendingFile folder ends the read at once, leaving _matricola
// and _splitta unchanged and showing no toast.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile",_nome_file))) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// Returns with no Sleep pending, so nothing resumes this instance.
if (true) return;
 if (true) break;

case 6:
this.state = 7;
_tipo_sc5edual = anywheresoftware.b4a.keywords.Common.False;
// _splitta is cleared before any branch, so a serial from an earlier file cannot carry over.
_splitta = new String[(int) (0)];
_textreader1 = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_textreader1.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile",_nome_file).getObject()));
_line = "";
 if (true) break;

case 7:
this.state = 20;
// The while only chooses between reading another line (state 9) and ending the scan (state 20); it
// never loops by itself.
while (_line!= null) {
this.state = 9;
if (true) break;
}
if (true) break;

case 9:
this.state = 10;
// Logs the line read on the previous pass before reading the next, so the first logged value is an
// empty string.
anywheresoftware.b4a.keywords.Common.LogImpl("095879326",_line,0);
_line = _textreader1.ReadLine();
if (true) break;

case 10:
this.state = 19;
this.catchState = 18;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 18;
if (true) break;

case 13:
this.state = 16;
// At end of file _line is null and this call throws; catch state 18 logs that exception, then the
// loop test at state 7 sees null and ends the scan.
if (_line.toUpperCase().contains("SC5EDUAL")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_tipo_sc5edual = anywheresoftware.b4a.keywords.Common.True;
// The first line with the marker ends the scan early.
this.state = 20;
if (true) break;

case 16:
this.state = 19;
;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("095879334",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 19:
this.state = 7;
this.catchState = 0;
;
 if (true) break;

case 20:
this.state = 21;
;
anywheresoftware.b4a.keywords.Common.LogImpl("095879338","Qui",0);
_textreader1.Close();
 if (true) break;

case 21:
this.state = 80;
// Marker files get an ID1 pass plus a CA1 fallback; other files get only an ID1 pass.
if (_tipo_sc5edual) { 
this.state = 23;
}else {
this.state = 61;
}if (true) break;

case 23:
this.state = 24;
_verifica_mat = new String[(int) (0)];
java.util.Arrays.fill(_verifica_mat,"");
_textreader1 = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_textreader1.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile",_nome_file).getObject()));
_line = "";
 if (true) break;

case 24:
this.state = 41;
while (_line!= null) {
this.state = 26;
if (true) break;
}
if (true) break;

case 26:
this.state = 27;
// As in the first scan, this logs the previous line and the null line at end of file throws into
// catch state 39.
anywheresoftware.b4a.keywords.Common.LogImpl("095879350",_line,0);
_line = _textreader1.ReadLine();
 if (true) break;

case 27:
this.state = 40;
this.catchState = 39;
this.state = 29;
if (true) break;

case 29:
this.state = 30;
this.catchState = 39;
if (true) break;

case 30:
this.state = 37;
if (_line.contains("ID1")) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
anywheresoftware.b4a.keywords.Common.LogImpl("095879354","Si contiene",0);
// For XX*ID1*ABC123*9, lastIndexOf finds the last ID1, the substring is ID1*ABC123*9, and
// splitting on '*' gives ID1, ABC123, 9; element 1 is ABC123.
_dove_incomincio = _line.lastIndexOf("ID1");
_nuova_stringa = _line.substring(_dove_incomincio);
_verifica_mat = anywheresoftware.b4a.keywords.Common.Regex.Split("\\*",_nuova_stringa);
_verifico_se_zero = (int) (0);
// A line with ID1 but no '*' after it yields a one-element array, so this index throws and catch
// state 39 only logs it.
_verifico_se_zero = _verifica_mat[(int) (1)].length();
 if (true) break;

case 33:
this.state = 36;
// An empty second field, as in ID1**9, leaves _splitta empty, yet state 36 still ends the scan at
// this first ID1 line.
if (_verifico_se_zero>0) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_splitta = anywheresoftware.b4a.keywords.Common.Regex.Split("\\*",_nuova_stringa);
 if (true) break;

case 36:
this.state = 37;
this.state = 41;
if (true) break;

case 37:
this.state = 40;
;
 if (true) break;

case 39:
this.state = 40;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("095879373",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 40:
this.state = 24;
this.catchState = 0;
;
 if (true) break;

case 41:
this.state = 42;
;
_textreader1.Close();
 if (true) break;

case 42:
this.state = 59;
// _splitta is static and is emptied at the start of each read. It is empty here only if no ID1
// line filled it.
if (_splitta.length== 0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
// Reopens the file into the same reader object for a third pass.
_textreader1.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile",_nome_file).getObject()));
_line = "";
 if (true) break;

case 45:
this.state = 58;
while (_line!= null) {
this.state = 47;
if (true) break;
}
if (true) break;

case 47:
this.state = 48;
// Unlike the earlier loops, this one does not log each line.
_line = _textreader1.ReadLine();
 if (true) break;

case 48:
this.state = 57;
this.catchState = 56;
this.state = 50;
if (true) break;

case 50:
this.state = 51;
this.catchState = 56;
if (true) break;

case 51:
this.state = 54;
// The whole CA1 line is split, not a substring: CA1*12345*7 gives 12345 as element 1. At end of
// file the null line throws and catch state 56 swallows it silently.
if (_line.contains("CA1")) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
_splitta = anywheresoftware.b4a.keywords.Common.Regex.Split("\\*",_line);
this.state = 58;
if (true) break;

case 54:
this.state = 57;
;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
;
 if (true) break;

case 57:
this.state = 45;
this.catchState = 0;
 if (true) break;

case 58:
this.state = 59;
;
_textreader1.Close();
 if (true) break;

case 59:
this.state = 80;
;
 if (true) break;

case 61:
this.state = 62;
// Without the marker, one ID1 pass runs with the same rules as above and no CA1 fallback.
_textreader1 = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_textreader1.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile",_nome_file).getObject()));
_line = "";
 if (true) break;

case 62:
this.state = 79;
while (_line!= null) {
this.state = 64;
if (true) break;
}
if (true) break;

case 64:
this.state = 65;
_line = _textreader1.ReadLine();
 if (true) break;

case 65:
this.state = 78;
this.catchState = 77;
this.state = 67;
if (true) break;

case 67:
this.state = 68;
this.catchState = 77;
if (true) break;

case 68:
this.state = 75;
// At end of file the null line throws here too; catch state 77 swallows it without logging.
if (_line.contains("ID1")) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
anywheresoftware.b4a.keywords.Common.LogImpl("095879411","Si contiene",0);
_dove_incomincio = _line.lastIndexOf("ID1");
_nuova_stringa = _line.substring(_dove_incomincio);
_verifica_mat = anywheresoftware.b4a.keywords.Common.Regex.Split("\\*",_nuova_stringa);
_verifico_se_zero = (int) (0);
_verifico_se_zero = _verifica_mat[(int) (1)].length();
 if (true) break;

case 71:
this.state = 74;
if (_verifico_se_zero>0) { 
this.state = 73;
}if (true) break;

case 73:
this.state = 74;
_splitta = anywheresoftware.b4a.keywords.Common.Regex.Split("\\*",_nuova_stringa);
 if (true) break;

case 74:
this.state = 75;
this.state = 79;
if (true) break;

case 75:
this.state = 78;
;
 if (true) break;

case 77:
this.state = 78;
this.catchState = 0;
 if (true) break;

case 78:
this.state = 62;
this.catchState = 0;
;
 if (true) break;

case 79:
this.state = 80;
;
_textreader1.Close();
 if (true) break;

case 80:
this.state = 95;
// Any non-empty _splitta is accepted; if it has no element 1, catch state 91 sets NESSUNA.
if (_splitta.length>0) { 
this.state = 82;
}else {
this.state = 94;
}if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 92;
this.catchState = 91;
this.state = 85;
if (true) break;

case 85:
this.state = 86;
this.catchState = 91;
parent._matricola = parent._splitta[(int) (1)];
if (true) break;

case 86:
this.state = 89;
// For these two company codes every FAG in the serial is removed; for example, FAG00123 becomes
// 00123.
if (parent._codiceazienda.equals("az150") || parent._codiceazienda.equals("x5YSFz")) { 
this.state = 88;
}if (true) break;

case 88:
this.state = 89;
parent._matricola = parent._matricola.replace("FAG","");
 if (true) break;

case 89:
this.state = 92;
;
 if (true) break;

case 91:
this.state = 92;
this.catchState = 0;
parent._matricola = "NESSUNA";
 if (true) break;

case 92:
this.state = 95;
this.catchState = 0;
;
 if (true) break;

case 94:
this.state = 95;
// No record was found, so the serial becomes NESSUNA.
parent._matricola = "NESSUNA";
 if (true) break;

case 95:
this.state = 96;
;
anywheresoftware.b4a.keywords.Common.LogImpl("095879455","matricola da webapp:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._matricola_da_webapp))+" matricola ritirata "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._matricola)),0);
if (true) break;

case 96:
this.state = 105;
// A mismatch is reported only when the web app serial is longer than one character; an empty or
// one-character value always gives the success toast, even with NESSUNA.
if ((parent._matricola_da_webapp.equals(parent._matricola) == false) && (parent._matricola_da_webapp.length()>1)) { 
this.state = 98;
}else {
this.state = 104;
}if (true) break;

case 98:
this.state = 99;
_b = new anywheresoftware.b4a.audio.Beeper();
// Beeper set to 200 ms at 1800 Hz; the same beeper is reused for every beep.
_b.Initialize(200,1800);
if (true) break;

case 99:
this.state = 102;
this.step101 = 1;
// i runs from 0 to the limit 3 inclusive with step 1, so the loop makes four passes, each a 300 ms
// sleep followed by a beep.
this.limit101 = (int) (3);
_i = (int) (0) ;
this.state = 106;
if (true) break;

case 101:
this.state = 107;
// Sleep schedules a later resume at state 108 and returns, so the original caller of resume has
// already regained control.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (300));
this.state = 108;
return;
case 108:
this.state = 107;
;
_b.Beep();
 if (true) break;

case 102:
this.state = 105;
;
// The error toast appears only after all four beeps.
_dt.setErrorMessageToast("HAI RILEVATO DA UN SISTEMA ERRATO");
 if (true) break;

case 104:
this.state = 105;
_dt.setSuccessMessageToast("OK! DATI RITIRATI");
 if (true) break;

case 105:
this.state = -1;
;
 if (true) break;

case 106:
this.state = 102;
// General for-loop test covering both step signs; with step 1 it reduces to i <= 3.
if ((this.step101 > 0 && _i <= this.limit101) || (this.step101 < 0 && _i >= this.limit101)) this.state = 101;
if (true) break;

case 107:
this.state = 106;
_i = ((int)(0 + _i + this.step101)) ;
if (true) break;
}
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
// Keeps only the most recent part of the captured log.
public static String  _logcat_logcatdata(byte[] _buffer,int _length) throws Exception{
// Decodes each chunk as UTF-8 and appends it; this sub receives the data for the logcat event name
// given in _service_create.
_logs.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_length,"utf8"));
// Once the text passes 5000 characters, the oldest characters are cut so 4000 remain: at 5200, the
// first 1200 go.
if (_logs.getLength()>5000) { 
_logs.Remove((int) (0),(int) (_logs.getLength()-4000));
};
return "";
}
/**
 * Gives every process global its start value; _logs, _logcat, _provider and _dt must be created
 * here before _service_create uses them.
 */
public static String  _process_globals() throws Exception{
_mac_stampante = "";
_nome_stampante = "";
_flgpermessi = 0;
_nomefile = "";
_imei = "";
_seriale = 0;
_modello_dispositivo = "";
_numero_telefonico = "";
_autorizzato = false;
_codiceazienda = "";
_datascadenza = "";
_flgcertificatodispo = "";
_matricola = "";
_splitta = new String[(int) (0)];
java.util.Arrays.fill(_splitta,"");
_flghi = 0;
_barcode_letto = "";
_fle_totale_venduto = "";
_fle_totale_venduto_a_contante = "";
_fle_totale_venduto_non_contante = "";
_fle_totale_incassato = "";
_fle_totale_incassato_chiave = "";
_fle_totale_incassato_venduto = "";
_fle_totale_reso_tubi = "";
_fle_reso_manuale_tubi = "";
_fle_totale_verso_tubi = "";
_fle_caricato_manuale_tubi = "";
_fle_matricola = "";
_fle_dataora_prelievodati = "";
_verifica_simulazione = false;
_chiudi_applicazione = false;
_latitudine = "";
_longitudine = "";
_valorebatteria = "";
_valorememoria = "";
_valoretemperatura = "";
_valorefirmware = "";
_valoreserialnumber = "";
_valorehwver = "";
_valoreproduzionedata = "";
_valorehwid = "";
_valorefileinmemoria = "";
_valorecosafare = "";
_coloraerrore = "";
_codiceerrore = "";
_status = "";
_azione = "";
_mac_obrenex = "";
_richiamo_obrenex = false;
_richiamo_irda = false;
_nome_files_obrenex_per_matricola = "";
_cambia_codice_gestore = false;
_oldkey = "";
_newkey = "";
_tipooperazione = 0;
_provengo_da_popup_obrenex = false;
_mac_bluered = "";
_mac_bt6000 = "";
_nome_files_bt6000_per_matricola = "";
_logs = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
_emailaddress = "info@mail.example";
_jo = new anywheresoftware.b4j.object.JavaObject();
_servervmanager = "";
_provider = new it.dalbenia.distributori.automatici.fileprovider();
_nomefile = "";
_flgregistraterminale = 0;
_numsacco = "";
_flgattivasacco = 0;
_matricola_da_webapp = "";
_dt = new mirorio.miroRio();
return "";
}
public static String  _service_create() throws Exception{
// Gives _logs a fresh buffer before capture begins.
_logs.Initialize();
// Captures raw-format logcat lines: every tag at fatal level plus the B4A tag at all levels,
// delivered to _logcat_logcatdata.
anywheresoftware.b4a.phone.Phone.LogCat.LogCatStart(processBA,new String[]{"-v","raw","*:F","B4A:v"},"logcat");
_provider._initialize(processBA);
// SubscribeToTopics on the messaging module runs later through CallSubDelayed, not during this
// call.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._firebasemessaging.getObject()),"SubscribeToTopics");
_dt.Initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Leaves automatic foreground mode as soon as a start is handled.
mostCurrent._service.StopAutomaticForeground();
return "";
}
// Opens the message activity if data files (.vmg) are still stored when the task is removed.
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.objects.collections.List _lista_file = null;
int _conta_file = 0;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("096075777","Passo per TaskRemoved",0);
_lista_file = new anywheresoftware.b4a.objects.collections.List();
// Lists the internal VendingFile folder; only names ending in .vmg are counted, so with a.vmg and
// b.txt the count is 1 and the message activity opens.
_lista_file = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+"VendingFile");
_conta_file = 0;
final int limit = _lista_file.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
if (BA.ObjectToString(_lista_file.Get(_i)).endsWith(".vmg")) { 
_conta_file = _conta_file+1;
}
}
// The count is only compared with zero, so one stored file is enough.
if (_conta_file>0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_messaggio.getObject()));
};
return "";
}
}

/*
 * Runs as an Android service that polls a server for pickup records and passes changed lists on to
 * act_matipay. Each start calls _leggiritiri, a resumable routine that reads the server address
 * from an internal ini file and posts the device identifiers. It waits for the reply, parses the
 * JSON and forwards the list only when its hash has changed. It then fires _leggimessaggi and
 * turns the five-second _tempo timer on only while the reply reports open items, so each tick
 * restarts the cycle. The static fields _serverhost, _servervmanager, _hash and _tempo are shared
 * by every call and outlive a single service instance within the process.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.BA;

public class service_matipay extends  android.app.Service{
	/**
	 * Turns any received broadcast into a start of this service and carries the original intent
	 * under the b4a_internal_intent extra; a null intent starts the service with no extra.
	 */
	public static class service_matipay_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (service_matipay) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, service_matipay.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
        }

    }

    /**
     * Holds the latest created instance: onCreate sets it and onDestroy clears it. Static routines
     * read it to reach starter and act_matipay through its fields.
     */
    static service_matipay mostCurrent;
	/**
	 * Shared runtime context; the first onCreate in the process creates it and later instances
	 * reuse it.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
        return service_matipay.class;
    }
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds the runtime, loads the process globals
        // through main and indexes this class's event subs; later creations go straight to
        // per-instance setup.
        if (processBA == null) {
 		    processBA = new BA(this, null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.service_matipay");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Calls main.initializeProcessGlobals by reflection; any failure is rethrown
                // unchecked, which aborts creation instead of running with uninitialised globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", new Class[0]).invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that raiseEvent and handleStart look up, for example
            // service_start.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.service_matipay", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the helper returns false, service_create is skipped here; the fallback runnable in
        // onStartCommand raises it itself before handling the start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (service_matipay) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start entry is routed to onStartCommand with zero flags and a zero start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper takes the runnable, handleStart runs through it; otherwise the start is
    	// queued behind the layout wait, and that runnable raises service_create, handles the
    	// start and then removes the wait.
    	if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (service_matipay) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the system kills the service it is not recreated, so polling stops
		// until something starts the service again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
           
    }
    /**
     * Passes a wrapped intent only when the service_start sub takes a parameter; if no such sub is
     * indexed, nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (service_matipay) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (service_matipay) Timeout **");
		anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
		params.Initialize();
		params.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", params);
	}
    @Override
    public void onDestroy() {
        // Raises service_destroy first, then clears the runtime's service reference and
        // mostCurrent, so static routines that run afterwards see no current instance.
        super.onDestroy();
        BA.LogInfo("** Service (service_matipay) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Base address read from vendingmanagerserver.ini under serverhost; it keeps its previous value,
 * initially empty, when the file is missing.
 */
public static String _serverhost = "";
public static String _servervmanager = "";
/**
 * Hash of the last list forwarded to aggiornalista. It is reset to empty on every service
 * creation, so the first reply with a non-empty hash is always forwarded.
 */
public static String _hash = "";
/**
 * Poll timer that raises tempo_tick; it is enabled only while the last parsed reply reported open
 * items.
 */
public static anywheresoftware.b4a.objects.Timer _tempo = null;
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
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;
/**
 * Resets the shared statics and creates the timer object that _service_create later binds.
 */
public static String  _process_globals() throws Exception{
_tempo = new anywheresoftware.b4a.objects.Timer();
_serverhost = "";
_servervmanager = "";
_hash = "";
return "";
}
public static String  _service_create() throws Exception{
// Binds the timer to the tempo event of this service with a 5000 ms interval; _leggiritiri alone
// switches it on and off.
_tempo.Initialize(processBA,"tempo",(long) (5000));
_hash = "";
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Every start, including one triggered by a broadcast, runs one poll cycle.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_leggiritiri();
return "";
}
// JobDone events of the download in leggimessaggi need no handling.
public static void  _jobdone(it.dalbenia.distributori.automatici.httpjob _job) throws Exception{
}
/**
 * Reloads the server address when the ini file exists, then fires a GET to matipaymessaggi.php
 * whose query carries imei and codiceazienda taken from starter.
 */
public static String  _leggimessaggi() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mapserver = null;
it.dalbenia.distributori.automatici.httpjob _j = null;
_mapserver = new anywheresoftware.b4a.objects.collections.Map();
_j = new it.dalbenia.distributori.automatici.httpjob();
_j._initialize(processBA,"",service_matipay.getObject());
_mapserver.Initialize();
// Without the ini file, the previous _serverhost and _servervmanager values are kept.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
_mapserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
_serverhost = BA.ObjectToString(_mapserver.Get((Object)("serverhost")));
_servervmanager = BA.ObjectToString(_mapserver.Get((Object)("servervmanager")));
 }
anywheresoftware.b4a.keywords.Common.LogImpl("095223824","INVIO RICHIESTA MATIPAY:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("095223829","LEGGO MESSAGGI",anywheresoftware.b4a.keywords.Common.Colors.Red);
_j._download(_serverhost+"/mobile/jquery/amazo_aws/matipaymessaggi.php?imei="+mostCurrent._starter._imei+"&codiceazienda="+mostCurrent._starter._codiceazienda);
return "";
}
/**
 * Each call builds a new state machine and runs it synchronously up to its WaitFor, so it returns
 * before the server replies.
 */
public static void  _leggiritiri() throws Exception{
ResumableSub_leggiritiri rsub = new ResumableSub_leggiritiri(null);
rsub.resume(processBA, null);
}
/**
 * Holds the locals of _leggiritiri as fields because they must survive the return at the WaitFor
 * and be available when the job resumes the routine.
 */
public static class ResumableSub_leggiritiri extends BA.ResumableSub {
/**
 * parent is passed as null; every access through parent reaches a static member, which Java
 * resolves from the declared type without dereferencing the reference.
 */
public ResumableSub_leggiritiri(it.dalbenia.distributori.automatici.service_matipay parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.service_matipay parent;
anywheresoftware.b4a.objects.collections.Map _mapserver = null;
it.dalbenia.distributori.automatici.httpjob _j = null;
it.dalbenia.distributori.automatici.httpjob _risp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser _rispjson = null;
anywheresoftware.b4a.objects.collections.List _l = null;
String _nuovohash = "";
/**
 * Stays 0 when the request fails or parsing throws before assignment, which leads to state 27
 * turning the timer off.
 */
int _numeroaperti = 0;

// State machine: state 8 suspends on WaitFor and the finished job resumes it at state 31.
@Override
public void resume(BA ba, Object[] result) throws Exception{
// The outer loop re-enters the switch after the catch block has moved state to catchState.
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._act_matipay._statoact_matipay==0) { 
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 5;
// Disables the timer before the request, so no tick starts another cycle while this one waits;
// state 25 decides whether it comes back on.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("matipay"),anywheresoftware.b4a.keywords.Common.False);
_mapserver = new anywheresoftware.b4a.objects.collections.Map();
_j = new it.dalbenia.distributori.automatici.httpjob();
_j._initialize(processBA,"",service_matipay.getObject());
_tempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mapserver.Initialize();
if (true) break;

case 5:
this.state = 8;
// A missing ini file leads straight to state 8, which uses the previous server address.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_mapserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
parent._serverhost = BA.ObjectToString(_mapserver.Get((Object)("serverhost")));
parent._servervmanager = BA.ObjectToString(_mapserver.Get((Object)("servervmanager")));
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("095158295","LEGGO RITIRI",anywheresoftware.b4a.keywords.Common.Colors.Red);
// Posts the body imei=...&codiceazienda=..., built from the starter fields, to
// matipayleggiritiri.php on _serverhost.
_j._poststring(parent._serverhost+"/mobile/jquery/amazo_aws/matipayleggiritiri.php","imei="+parent.mostCurrent._starter._imei+"&codiceazienda="+parent.mostCurrent._starter._codiceazienda);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 31;
return;
case 31:
this.state = 9;
// The resumed call delivers the finished job as the first element of result.
_risp = (it.dalbenia.distributori.automatici.httpjob) result[0];
if (true) break;

case 9:
this.state = 24;
// Only the success branch parses; the failure branch just logs. Both reach state 24.
if (_j._success) { 
this.state = 11;
}else {
this.state = 23;
}if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.LogImpl("095158300","letto RITIRI matipay",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_rispjson = new anywheresoftware.b4a.objects.collections.JSONParser();
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_nuovohash = "";
_numeroaperti = (int) (0);
if (true) break;

case 12:
this.state = 21;
// From here until state 21, any exception jumps to state 20 instead of leaving resume.
this.catchState = 20;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 20;
// Expects a JSON object with arr_ritiri, hash and numeroaperti. Text that is not JSON, or an
// arr_ritiri that is not a list, throws into state 20.
_rispjson.Initialize(_risp._getstring());
_m = _rispjson.NextObject();
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m.Get((Object)("arr_ritiri"))));
_nuovohash = BA.ObjectToString(_m.Get((Object)("hash")));
_numeroaperti = (int)(BA.ObjectToNumber(_m.Get((Object)("numeroaperti"))));
anywheresoftware.b4a.keywords.Common.LogImpl("095158316",BA.ObjectToString(_l),anywheresoftware.b4a.keywords.Common.Colors.Red);
if (true) break;

case 15:
this.state = 18;
// Example: a stored hash that is empty and a reply hash abc differ, so the list goes to
// aggiornalista and abc is stored; a later reply with abc skips the call.
if (_nuovohash.equals(parent._hash) == false) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._act_matipay.getObject()),"aggiornalista",(Object)(_l));
parent._hash = _nuovohash;
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("095158328",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
// Shows the raw server body in a dialog, so the reply that could not be parsed is visible; the
// exception text goes only to the log.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(_risp._getstring()),BA.ObjectToCharSequence("ATTENZIONE"),processBA);
 if (true) break;

case 21:
this.state = 24;
// Leaving the guarded block turns exception capture off again.
this.catchState = 0;
 if (true) break;

case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("095158334","Errore richiesta matipay:",0);
 if (true) break;

case 24:
this.state = 25;
// Releases the job on both success and failure, then fires the message download.
_j._release();
anywheresoftware.b4a.keywords.Common.LogImpl("095158339","AVVIO TIMER ",anywheresoftware.b4a.keywords.Common.Colors.Red);
_leggimessaggi();
if (true) break;

case 25:
this.state = 30;
// Example: numeroaperti 2 enables the timer, so tempo_tick reruns this cycle about every five
// seconds; 0 leaves the timer off until the next service start.
if (_numeroaperti==0) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
_tempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 29:
this.state = 30;
_tempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 30:
this.state = -1;
if (true) break;
}
}
} 
       catch (Exception e) {
			// Outside a guarded block the exception propagates to the caller of resume; inside
			// one, the state jumps to the handler and the exception is stored for LastException.
			if (catchState == 0)
				throw e;
			else
				state = catchState;
			processBA.setLastException(e);
        }
}
}
}
/**
 * Hides any progress dialog and starts another poll; the timer comes back on only if the new reply
 * again reports open items.
 */
public static String  _tempo_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("095289345","TICK TEMPO",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
int _stato = mostCurrent._act_matipay._statoact_matipay;
_leggiritiri();
return "";
}
}

/*
 * Runs an Android service that owns one Bluetooth LE manager, relays its events to the act_fas
 * module, and saves received logs to a file that it hands to the starter module. onCreate builds
 * the process-wide BA object once, loads the process globals and raises service_create. That event
 * initializes the manager with the event prefix manager, so the manager's callbacks reach the
 * _manager_* methods below. The connection flag, device name and discovered service list live in
 * static fields shared by every caller in the process. Scan, connect, read and write requests are
 * static methods that rely on service_create having run, and the manager callbacks update that
 * state where needed before calling a sub on act_fas.
 */
package it.dalbenia.distributori.automatici;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

public class service_fas extends Service {
    /**
     * Turns any broadcast into a start of the service, passing the received intent along under the
     * b4a_internal_intent extra so the start handling can recover it.
     */
    public static class service_fas_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (service_fas) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, service_fas.class);
            // A null intent is not stored, so the service is started without the extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);

        }

    }

    @Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so other code reaches this service through its static
		// methods instead.
		return null;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs only on the first creation in the process, and
        // later re-creations reuse the same BA and its loaded subs.
        if (processBA == null) {
            processBA = new BA(this, null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.service_fas");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The app-wide process globals are initialized through main by reflection before
                // the subs are loaded, and any failure is rethrown unchecked, which aborts
                // creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Caches this class's event subs by name, and handleStart later looks up service_start
            // in that cache.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every creation, unlike processBA, because it is bound to this
        // instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.service_fas", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the starter helper allows it, and otherwise
        // onStartCommand queues it to run together with the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (service_fas) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
    @Override
    public void onStart(android.content.Intent intent, int startId) {
        // The older start callback goes through the same path, with zero flags and start id.
        onStartCommand(intent, 0, 0);
    }
    protected void onStartCommand(final android.content.Intent intent) {
        // If the helper cannot run the start now, a runnable is queued that raises service_create
        // before handleStart, keeping create ahead of start, and removeWaitForLayout then clears
        // the pending entry.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (service_fas) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
    }
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        onStartCommand(intent);
        processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
        // START_NOT_STICKY means that if the system kills the service, it stays stopped until it
        // is started again.
        return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (service_fas) Start **");
        // The sub is found by name in the map loaded during onCreate, and if the module has none,
        // nothing is raised.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // The parameter count decides the call: a sub that takes an argument, like
            // _service_start(IntentWrapper), gets the wrapped start intent, and otherwise the sub
            // is raised with no arguments.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
    public void onTimeout(int startId) {
        BA.LogInfo("** Service (service_fas) Timeout **");
        // The start id reaches the service_timeout sub inside a map, under the key StartId.
        anywheresoftware.b4a.objects.collections.Map myMap = new anywheresoftware.b4a.objects.collections.Map();
        myMap.Initialize();
        myMap.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", myMap);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (service_fas) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // These are cleared only after service_destroy is raised, so that event still sees the
        // service, and afterwards mostCurrent no longer points at a dead instance.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public Common __c = null;
public dateutils _dateutils = null;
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
public service_matipay _service_matipay = null;
public service_trasparente _service_trasparente = null;
public starter _starter = null;
public test _test = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * The single BLE manager used by every static method, created in _process_globals and initialized
 * in _service_create.
 */
public static BleManager2 _manager = null;
/**
 * A readable label for _currentstate, set by _manager_statechanged and UNKNOWN until the first
 * state event.
 */
public static String _currentstatetext = "";
public static int _currentstate = 0;
/**
 * True between _manager_connected and _manager_disconnected, and _writedata drops writes while it
 * is false.
 */
public static boolean _connected = false;
public static String _connectedname = "";
/**
 * The service ids reported at connection, which _readdata iterates, and an empty list before any
 * connection.
 */
public static anywheresoftware.b4a.objects.collections.List _connectedservices = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Set true on each connection and false when the process globals are reset.
 */
public static boolean _firstread = false;
/**
 * Stops any running scan before connecting and stores the name before the connect result arrives,
 * and the False argument to Connect2 turns off auto-connect.
 */
public static String  _connectdevice(String _name,String _address) throws Exception{
_connectedname = _name;
_manager.StopScan();
_manager.Connect2(_address,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Calls the disconnected handler directly after asking the manager to disconnect, so _connected is
 * cleared and act_fas is told without waiting for the manager's event.
 */
public static String  _disconnect() throws Exception{
_manager.Disconnect();
_manager_disconnected();
return "";
}
/**
 * Saves a received log followed by two trailer lines, the send status and the bag number taken
 * from starter. The file name is built from the current time in milliseconds, so a value of
 * 1700000000000 gives FAS_1700000000000.vmg.
 */
public static String  _leggi_fine(String _datalog) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _out = null;
String _nomefile = "";
_out = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_nomefile = "FAS_"+BA.NumberToString(DateTime.getNow())+".vmg";
// the file is written under Download first, then moved into VendingFile
_out.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.True).getObject()));
// The stream was opened in append mode, and the raw log is written exactly as given before the
// trailer.
_out.Write(_datalog);
// The starter's simulation flag picks the status line, FS1*INVIO*SIMULATO when it is set and
// FS1*INVIO*VALIDO otherwise, and the bag line is the same in both cases.
if (mostCurrent._starter._verifica_simulazione==anywheresoftware.b4a.keywords.Common.True) { 
_out.WriteLine("FS1*INVIO*SIMULATO");
_out.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 }else {
_out.WriteLine("FS1*INVIO*VALIDO");
_out.WriteLine("NS1*SACCO*"+mostCurrent._starter._numsacco);
 };
_out.Close();
// MakeDir runs on every call, then the copy and delete move the file, and only after that is the
// starter told about it.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/Download",_nomefile,anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_nomefile);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/Download",_nomefile);
// Only the bare file name is passed, so leggi_matricola has to look for it in VendingFile under
// the internal directory.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._starter.getObject()),"leggi_matricola",_nomefile);
return "";
}
/**
 * Requests a read for each service in the given list in order, from index 0 to size minus 1, so an
 * empty list reads nothing.
 */
public static String  _maganer_connected(anywheresoftware.b4a.objects.collections.List _services) throws Exception{
int _i = 0;
String _s = "";
{
final int step1 = 1;
final int limit1 = (int) (_services.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_s = BA.ObjectToString(_services.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("094044162","leggo i dati:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("094044163",_s,0);
_manager.ReadData(_s);
 }
};
return "";
}
/**
 * Records the connection and keeps the service list for later _readdata calls, then asks act_fas
 * to refresh through StateChanged, and no data is read here.
 */
public static String  _manager_connected(anywheresoftware.b4a.objects.collections.List _services) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("094568449","connesso",0);
_connected = anywheresoftware.b4a.keywords.Common.True;
_firstread = anywheresoftware.b4a.keywords.Common.True;
_connectedservices = _services;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._act_fas.getObject()),"StateChanged");
return "";
}
/**
 * Passes each read result, the service id and its characteristic map, unchanged to
 * act_fas.DataAvailable.
 */
public static String  _manager_dataavailable(String _services,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._act_fas.getObject()),"DataAvailable",(Object)(_services),(Object)(_data));
return "";
}
/**
 * Logs every advertisement but forwards only the name and address to act_fas.DeviceAvailable, so
 * RSSI and advertising data stay in the log.
 */
public static String  _manager_devicefound(String _name,String _address,anywheresoftware.b4a.objects.collections.Map _advertisingdata,double _rssi) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("094175233","Found: "+_name+", "+_address+", RSSI = "+BA.NumberToString(_rssi)+", "+BA.ObjectToString(_advertisingdata),0);
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._act_fas.getObject()),"DeviceAvailable",(Object)(_name),(Object)(_address));
return "";
}
/**
 * Only the flag is cleared here, and _connectedname and _connectedservices keep their last values
 * until the next connection.
 */
public static String  _manager_disconnected() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("094502913","Disconnected",0);
_connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._act_fas.getObject()),"StateChanged");
return "";
}
public static String  _manager_statechanged(int _state) throws Exception{
// switchObjectToInt returns the index of the matching constant, 0 to 2, and any other state
// matches no case and keeps the previous text, while _currentstate still takes the raw value.
switch (BA.switchObjectToInt(_state,_manager.STATE_POWERED_OFF,_manager.STATE_POWERED_ON,_manager.STATE_UNSUPPORTED)) {
case 0:
_currentstatetext = "POWERED OFF";
 break;
case 1:
_currentstatetext = "POWERED ON";
 break;
case 2:
_currentstatetext = "UNSUPPORTED";
 break;
}
;
_currentstate = _state;
anywheresoftware.b4a.keywords.Common.LogImpl("094109707","STATO:"+BA.NumberToString(_currentstate),anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._act_fas.getObject()),"StateChanged");
return "";
}
/**
 * Resets all shared BLE state and creates the manager object, which still needs Initialize in
 * _service_create before it can be used.
 */
public static String  _process_globals() throws Exception{
_manager = new BleManager2();
_currentstatetext = "UNKNOWN";
_currentstate = 0;
_connected = anywheresoftware.b4a.keywords.Common.False;
_connectedname = "";
_connectedservices = new anywheresoftware.b4a.objects.collections.List();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_firstread = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Requests a read for every service stored at connection, and the results arrive later through
 * _manager_dataavailable rather than as return values.
 */
public static String  _readdata() throws Exception{
int _i = 0;
String _s = "";
{
final int step1 = 1;
final int limit1 = (int) (_connectedservices.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_s = BA.ObjectToString(_connectedservices.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("093913090","leggo i dati:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("093913091",_s,0);
_manager.ReadData(_s);
 }
};
return "";
}
public static String  _service_create() throws Exception{
// The prefix manager binds the manager's events to the _manager_* subs in this class.
_manager.Initialize(processBA,"manager");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * The False argument to Scan2 turns off duplicate reports of the same device.
 */
public static String  _startscan() throws Exception{
// a null service list scans for all devices
_manager.Scan2((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _stopscan() throws Exception{
_manager.StopScan();
return "";
}
/**
 * Does nothing when not connected. Otherwise it logs the text and writes it UTF-8 encoded, passing
 * _uuid as the service and _service as the characteristic, so the text AB is sent as the bytes
 * 0x41 0x42.
 */
public static String  _writedata(String _uuid,Object _service,String _text) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_connected)) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("094765059","Write: "+_text,0);
_manager.WriteData(_uuid,BA.ObjectToString(_service),_text.getBytes("UTF8"));
return "";
}
/**
 * Returning True lets the runtime's default error handling go on.
 */
public static boolean _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stackframe) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Returns this class so that other modules can target the service in CallSub calls.
 */
public static Class<?> getObject() {
		return service_fas.class;
	}
private ServiceHelper _service;
/**
 * Set in onCreate and cleared in onDestroy, and the static methods read module references through
 * it, so they need a live instance.
 */
static service_fas mostCurrent;
/**
 * The process-wide runtime shared by all static methods, created once in onCreate and not reset in
 * onDestroy.
 */
public static BA processBA;
}

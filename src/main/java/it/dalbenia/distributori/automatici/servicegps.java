/*
 * Uploads every queued .vmg file in the internal VendingFile folder to the server and deletes each
 * one once its upload succeeds. Each start of the service raises service_start, which calls
 * _inviodatievadts: it reloads the server address from vendingmanagerserver.ini and posts one
 * multipart httpjob per file. Each answer comes back to _jobdone, which finds the file again
 * through the job's tag. The static list _inviando is shared by both methods and holds the names
 * posted but not yet answered, so a second start while uploads are pending does not post them
 * twice.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.BA;

/**
 * The uploader: sends every queued VendingFile/*.vmg to the company server and deletes each file
 * once the server has taken it. Runs on every start and when home calls inviodatievadts.
 */
public class servicegps extends  android.app.Service{
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    static servicegps mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
        return servicegps.class;
    }
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The BA, the process globals and the event table are set up once per process, so a
        // service created again in the same process skips this block.
        if (processBA == null) {
 		    processBA = new BA(this, null, null, "it.dalbenia.distributori.automatici", "it.dalbenia.distributori.automatici.servicegps");
            try {
                // Globals are initialized through main by reflection before any event is raised;
                // any failure becomes a RuntimeException and stops the creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", new Class[0]).invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        // When this returns false, service_create is not raised here but from the deferred
        // runnable in onStartCommand.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicegps) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper cannot run handleStart now, the runnable below raises service_create and
    	// then service_start together, and only afterwards releases the layout wait.
    	if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (servicegps) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means Android does not restart the service after killing it, so uploads
		// resume only on the next explicit start.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicegps) Start **");
    	anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    	processBA.raiseEvent(null, "service_start", iw);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (servicegps) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // The destroy event is raised while processBA.service still points here; the references
        // are cleared only after it.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public static String _serverlogin2 = "";
public static String _serverhost = "";
/**
 * Names of files posted and not yet answered; _inviodatievadts adds to it and _jobdone removes
 * from it.
 */
public static anywheresoftware.b4a.objects.collections.List _inviando = null;
public static String  _process_globals() throws Exception{
_serverlogin2 = "";
_serverhost = "";
_inviando = new anywheresoftware.b4a.objects.collections.List();
_inviando.Initialize();
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start uploads, so starting the service again retries whatever is still queued.
_inviodatievadts();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Reads the server from vendingmanagerserver.ini, then sends one multipart POST per queued file,
 * with the terminal's imei and codiceazienda. A file already on its way is not sent again.
 */
public static String  _inviodatievadts() throws Exception{
anywheresoftware.b4a.objects.collections.List _ft = null;
String _file = "";
httpjob _job = null;
httpjob._multipartfiledata _fd = null;
anywheresoftware.b4a.objects.collections.Map _mappaserver = null;
// When the ini is missing, _serverhost and _serverlogin2 keep whatever values they already hold.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini")) { 
_mappaserver = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vendingmanagerserver.ini");
_serverhost = BA.ObjectToString(_mappaserver.Get((Object)("serverhost")));
// The registration page that act_webapp opens for REGISTRA TERMINALE.
_serverlogin2 = BA.ObjectToString(_mappaserver.Get((Object)("servervmanager")))+"/mobile/controllo_app/registraterminale.php";
 };
// The folder is created before it is listed, so the first run finds an empty queue.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"VendingFile");
// ListFiles yields bare names, which is why the folder is set apart in _fd.Dir.
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile");
for (int _i = 0; _i < _ft.getSize(); _i++) {
_file = BA.ObjectToString(_ft.Get(_i));
// Example: with a.vmg in flight, and a.vmg, b.vmg and c.txt in the folder, only b.vmg is posted.
if (_file.endsWith(".vmg")==anywheresoftware.b4a.keywords.Common.False || _inviando.IndexOf((Object)(_file))>=0) { 
continue;};
// Added before posting, so that _jobdone can always find the name when the answer arrives.
_inviando.Add((Object)(_file));
_job = new httpjob();
_job._initialize(processBA,"inviodatievadts",servicegps.getObject());
// The tag is the only link from the answer back to the file.
_job._tag = (Object)(_file);
_fd = new httpjob._multipartfiledata();
_fd.Initialize();
_fd.KeyName = "file";
_fd.Dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile";
_fd.FileName = _file;
_fd.ContentType = "text/plain";
// Two form fields, imei and codiceazienda, taken from starter, plus one text/plain part named
// "file".
_job._postmultipart(_serverhost+"/mobile/controllo_app/inviodatievadts.php",anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("imei"),(Object)(starter._imei),(Object)("codiceazienda"),(Object)(starter._codiceazienda)}),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_fd)}));
}
return "";
}
/**
 * The file is deleted only when the server took it; otherwise it stays queued for the next run.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _file = BA.ObjectToString(_job._tag);
// Removed on failure as well, so the next run posts the file again.
_inviando.RemoveAt(_inviando.IndexOf((Object)(_file)));
if (_job._success) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/VendingFile",_file);
anywheresoftware.b4a.keywords.Common.LogImpl("0inviato","INVIATO: "+_file,0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("0errore","NON INVIATO: "+_file+" "+_job._errormessage,0);
 };
// Released on both paths once the file has been handled.
_job._release();
return "";
}
}

/*
 * Turns incoming push broadcasts into Android notifications. onReceive creates the shared BA the
 * first time it runs and forwards each intent to _receiver_receive. That method sets up the
 * message wrapper, the small icon and the beep timer, then passes the intent to HandleIntent,
 * which raises _fm_messagearrived. That handler builds either a plain notification (API below 26)
 * or one through nb6. When the data carries an image URL, the notification is finished later in
 * _jobdone. Every handled message enables the timer, whose tick plays a short series of beeps
 * through a resumable sub.
 */
package it.dalbenia.distributori.automatici;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;

import barxdroid.NotificationBuilder.NotificationBigTextStyle;
import barxdroid.NotificationBuilder.NotificationBuilder;

public class firebasemessaging extends android.content.BroadcastReceiver {
	/**
	 * Message wrapper, initialized once, on the first receive, with event prefix "fm"; its events
	 * reach the _fm_ subs below.
	 */
	public static anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper _fm = null;
	/**
	 * Small icon for notifications on API 26 and above, reloaded at 24 dip on every receive.
	 */
	public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _smiley = null;
	/**
	 * Timer with event prefix "tempo"; it is initialized on each receive and enabled after each
	 * handled message.
	 */
	public static anywheresoftware.b4a.objects.Timer _t = null;
	/**
	 * True until the first broadcast of this process has been handled; passed to receiver_receive
	 * so one-time setup runs once.
	 */
	private static boolean firstTime = true;
	/**
	 * Receiver instance that last ran onReceive; the static subs read the module fields (such as
	 * _service_trasparente) through it.
	 */
	static firebasemessaging mostCurrent;
	public static BA processBA;
	private ReceiverHelper _receiver;
public anywheresoftware.b4a.keywords.Common __c = null;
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
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;

	/**
	 * Returns this class as the event target, so download results are routed back to _jobdone
	 * here.
	 */
	public static Class<?> getObject() {
		return firebasemessaging.class;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mostCurrent = this;
		// processBA is static, so this setup runs once per process, not once per broadcast.
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "it.dalbenia.distributori.automatici.firebasemessaging");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Runs the main module's initializeProcessGlobals by reflection so all process
				// globals exist before any event; any failure ends the broadcast with a
				// RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Loads this class's subs so raiseEvent can find receiver_receive, fm_messagearrived
			// and the others by name.
			processBA.loadHtSubs(this.getClass());
		}
		_receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "it.dalbenia.distributori.automatici.firebasemessaging", processBA, _receiver, Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper _iw = new IntentWrapper();
		_iw.setObject(intent);
		// Raises the event synchronously, so all handling runs before firstTime is cleared below.
		processBA.raiseEvent(null, "receiver_receive", firstTime, _iw);
		firstTime = false;
	}

	/**
	 * Handles a received message; reads "title", "body", "tag" and "image" from the message data
	 * map and chooses how to build the notification from the device SDK level.
	 */
	public static String  _fm_messagearrived(anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _msg) throws Exception{
NotificationBigTextStyle _bt = null;
NotificationBuilder _b = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
int _v = 0;
int _i = 0;
it.dalbenia.distributori.automatici.nb6 _n = null;
String _tag = "";
String _img = "";
httpjob _job = null;
anywheresoftware.b4a.keywords.Common.LogImpl("057081857","Message arrived",0);
anywheresoftware.b4a.keywords.Common.LogImpl("057081858","Message data: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_msg.GetData().getObject())),0);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.os.Build$VERSION");
// Reads Build.VERSION.SDK_INT through reflection on the static field.
_i = (int)(BA.ObjectToNumber(_jo.GetField("SDK_INT")));
// Below API 26 there are no notification channels, so the plain builder is used
if (_i<26) { 
_b = new NotificationBuilder();
_bt = new NotificationBigTextStyle();
if (_bt.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_bt.Initialize(processBA);};
if (_b.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_b.Initialize(processBA);};
_bt.setBigText(BA.ObjectToString(_msg.GetData().Get((Object)("title")))+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(_msg.GetData().Get((Object)("body"))));
_bt.setSummaryText("Brightvend");
_b.setSmallIcon("icon");
_b.setDefaultLight(anywheresoftware.b4a.keywords.Common.True);
_b.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_b.setDefaultSound(anywheresoftware.b4a.keywords.Common.True);
_b.setContentInfo("");
_b.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_b.setContentTitle("Notifica Brightvend");
_b.setContentText("Notifica Brightvend");
// Tapping the notification opens the service_trasparente component.
_b.setActivity(processBA,mostCurrent._service_trasparente.getObject());
_b.SetStyle(_bt.getObject());
// Fixed id 1, so on these devices each new message replaces the previous notification instead of
// adding another.
_b.Notify(processBA,(int)(1));
 }else {
// Time-based id kept inside the int range; for example a time of 2147483650 gives 3. It serves as
// both the notification id and the default tag.
_v = (int)(anywheresoftware.b4a.keywords.DateTime.getNow()%2147483647L);
_n = new it.dalbenia.distributori.automatici.nb6();
_n._initialize(processBA,"high",anywheresoftware.b4a.keywords.B4AApplication.getLabelName(),"HIGH")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_smiley);
// The summary line is the word "Messaggio" on a yellow background, built as a styled CharSequence.
_n._bigtextstyle(_msg.GetData().Get((Object)("title")),(CharSequence)(new anywheresoftware.b4a.objects.CSBuilder().Initialize().BackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow).Append((CharSequence)(BA.ObjectToCharSequence("Messaggio"))).PopAll().getObject()),"\""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_msg.GetData().Get((Object)("body")))));
_n._color(anywheresoftware.b4a.keywords.Common.Colors.Blue);
_n._badgeicontype("SMALL")._number((int)(1));
_n._showwhen(anywheresoftware.b4a.keywords.DateTime.getNow());
_n._autocancel(anywheresoftware.b4a.keywords.Common.False);
// Uses the sender's "tag" when present, otherwise "fcm|" plus the id, e.g. "fcm|12345".
_tag = BA.ObjectToString(_msg.GetData().GetDefault((Object)("tag"),(Object)("fcm|"+BA.NumberToString(_v))));
anywheresoftware.b4a.keywords.Common.LogImpl("057081891","Tag:"+_tag,0);
_img = BA.ObjectToString(_msg.GetData().GetDefault((Object)("image"),(Object)("")));
// An empty or missing "image" key leads to the immediate path with the bundled logo.
if (_img != null && !(_img).equals("")) { 
// The notification is completed in JobDone once the image is downloaded
_job = new httpjob();
// The job is named "imgjob" and reports to this class, which is what _jobdone checks for.
_job._initialize(processBA,"imgjob",getObject());
_job._download(_img);
// Everything _jobdone needs to finish the notification travels in the job's tag map under these
// keys.
_job._tag = (Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("notifica"),(Object)(_n),(Object)("titolo"),_msg.GetData().Get((Object)("title")),(Object)("testo"),_msg.GetData().Get((Object)("body")),(Object)("tag"),(Object)(_tag),(Object)("notify_id"),(Object)(_v)}).getObject());
 }else {
// Large icon is the asset logo scaled to 250 dip.
_n._largeicon(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(250)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(250)),anywheresoftware.b4a.keywords.Common.True));
_n._build(_msg.GetData().Get((Object)("title")),_msg.GetData().Get((Object)("body")),_tag,mostCurrent._service_trasparente.getObject()).Notify(_v);
 };
 };
// Enabled for every message on both branches; the tick fires about 5 s later and starts the beeps.
_t.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Only logs the new token; nothing is stored or sent.
 */
public static String  _fm_tokenrefresh(String _token) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("057212929","TokenRefresh: "+_token,0);
return "";
}
/**
 * Finishes image notifications: decodes the downloaded bitmap and uses it both as the big picture
 * and as the large icon. Any other job, or a failed download, is only logged.
 */
public static String  _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _stream = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
it.dalbenia.distributori.automatici.nb6 _n = null;
String _titolo = "";
String _msg = "";
String _tag = "";
int _id = 0;
if (_job._success && (_job._jobname).equals("imgjob")) { 
try { 
_stream = _job._getinputstream();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.Initialize2((java.io.InputStream)(_stream.getObject()));
// The stream is closed once the bitmap is decoded, before the notification is built.
_stream.Close();
// The map was attached to the job when the download was started
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_job._tag));
_n = (it.dalbenia.distributori.automatici.nb6)(_m.Get((Object)("notifica")));
_titolo = BA.ObjectToString(_m.Get((Object)("titolo")));
_msg = BA.ObjectToString(_m.Get((Object)("testo")));
_tag = BA.ObjectToString(_m.Get((Object)("tag")));
_id = (int)(BA.ObjectToNumber(_m.Get((Object)("notify_id"))));
// The same bitmap is passed twice, as the picture and as the expanded large icon.
_n._bigpicturestyle(_bmp,_bmp,_titolo,_msg);
_n._largeicon(_bmp);
_n._build(_titolo,_msg,_tag,mostCurrent._service_trasparente.getObject()).Notify(_id);
 } 
       catch (Exception e) {
			// A decode or build error is logged and swallowed, so no notification appears for that
			// message.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("057147409",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("057147412","Errore download immagine: "+_job._errormessage,0);
 };
// Runs on every path, so the job's resources are released whether or not the download worked.
_job._release();
return "";
}
/**
 * Creates the empty wrappers; they are initialized later in receiver_receive.
 */
public static String  _process_globals() throws Exception{
_fm = new anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper();
_smiley = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_t = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (_firsttime) { 
_fm.Initialize(processBA,"fm");};
// Loaded at 24 dip without keeping the aspect ratio.
_smiley = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(24)),anywheresoftware.b4a.keywords.Common.False);
// 5000 ms interval; re-initializing on each receive replaces any earlier timer setup.
_t.Initialize(processBA,"tempo",(long)(5000));
// Handled once the icon and the timer are set: a message is raised during HandleIntent and uses both.
_fm.HandleIntent((android.content.Intent)(_intent.getObject()));
return "";
}
/**
 * Subscribes to two topics, "general-" plus the company code and "general-" plus the IMEI held by
 * starter; _fm must already be initialized by a first receive.
 */
public static String  _subscribetotopics() throws Exception{
_fm.SubscribeToTopic("general-"+mostCurrent._starter._codiceazienda);
_fm.SubscribeToTopic("general-"+mostCurrent._starter._imei);
return "";
}
/**
 * Each tick starts a fresh resumable sub; resume runs it until its first Sleep.
 */
public static void  _tempo_tick() throws Exception{
ResumableSub_tempo_Tick rsub = new ResumableSub_tempo_Tick(null);
rsub.resume(processBA, null);
}
// Beeps three times, 500 ms apart
public static class ResumableSub_tempo_Tick extends BA.ResumableSub {
public ResumableSub_tempo_Tick(it.dalbenia.distributori.automatici.firebasemessaging parent) {
this.parent = parent;
}
it.dalbenia.distributori.automatici.firebasemessaging parent;
anywheresoftware.b4a.audio.Beeper _b = null;
/**
 * Loop step, bound and counter of the For loop inside the state machine; _i runs from 0 to 2,
 * three passes.
 */
int step4;
int limit4;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_b = new anywheresoftware.b4a.audio.Beeper();
// 200 ms tone at 1800 Hz.
_b.Initialize((int)(200),(int)(1800));
// Disabling the timer first makes each enable give one beep series, not repeats every 5 s.
_t.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 4;
step4 = 1;
limit4 = (int)(2);
_i = (int) (0) ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
// Sleep suspends here and resumes at state 7, so each beep comes 500 ms after the previous step;
// the first is 500 ms after the tick.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int)(500));
this.state = 7;
return;

case 4:
this.state = -1;
 if (true) break;

case 5:
this.state = 4;
// Continues while _i is within the bound (0, 1, 2); otherwise goes to state 4, which ends the sub.
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
if (true) break;

case 6:
this.state = 5;
// Advances the counter after each beep, then rechecks the bound in state 5.
_i = ((int)(0 + _i + step4));
 if (true) break;

case 7:
this.state = 6;
_b.Beep();
if (true) break;
}
}
   
}
}
}

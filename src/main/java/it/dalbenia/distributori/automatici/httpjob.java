/*
 * Each job sends one request. _poststring, _download and _postmultipart build the body and call
 * _send. _send starts a thread that opens an HttpURLConnection and fills _response.Headers. That
 * thread then sets _result and _success, or _errormessage, before raising jobdone on the main
 * thread. The result fields are written by that thread, so they are read in the jobdone handler.
 * The timeout must be set through _getrequest before the send call.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request. The transfer runs on its own thread; when it ends, "jobdone" is raised on the
 * main thread in the module that created the job, with the job as sender and as argument.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * One file part: the file at Dir/FileName is sent under the form field KeyName with ContentType.
 * Initialize sets every field to empty.
 */
public static class _multipartfiledata {
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
ContentType = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The request's settings: the timeout in milliseconds.
 */
public static class _httprequest {
/**
 * Used for both the connect and the read timeout, in milliseconds.
 */
public int Timeout = 30000;
public void setTimeout(int _ms) {
Timeout = _ms;
}}
/**
 * The reply's headers, by lower-case name (several values joined by ", ").
 */
public static class _httpresponse {
public anywheresoftware.b4a.objects.collections.Map Headers = new anywheresoftware.b4a.objects.collections.Map();
public anywheresoftware.b4a.objects.collections.Map GetHeaders() {
return Headers;
}}
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _tag = null;
public BA _target = null;
public byte[] _result = null;
public _httprequest _req = null;
public _httpresponse _response = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_result = null;
_req = new _httprequest();
_response = new _httpresponse();
_response.Headers.Initialize();
return "";
}
/**
 * _ba is the creating module's BA: "jobdone" is raised there. _target names that module.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _ba;
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
// The text is sent as UTF-8 bytes with the form content type and is not encoded here.
_send(_link,"POST","application/x-www-form-urlencoded",_text.getBytes("UTF8"));
return "";
}
public String  _download(String _link) throws Exception{
// With no body, _send skips the output stream and the request goes out as a plain GET.
_send(_link,"GET","",null);
return "";
}
/**
 * Sends _params as plain parts and each _multipartfiledata of _files as a file part.
 */
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _params,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
String _boundary = "---------------------------1461124740692";
java.io.ByteArrayOutputStream _out = new java.io.ByteArrayOutputStream();
// An uninitialised map or list skips its parts, so either can be passed empty.
if (_params.IsInitialized()) {
for (Object _k : _params.getObject().keySet()) {
// Values are joined by string concatenation, so a null value is sent as "null".
_out.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+_k+"\"\r\n\r\n"+_params.Get(_k)+"\r\n").getBytes("UTF8"));
}};
if (_files.IsInitialized()) {
for (int _i = 0; _i < _files.getSize(); _i++) {
_multipartfiledata _fd = (_multipartfiledata) _files.Get(_i);
_out.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+_fd.KeyName+"\"; filename=\""+_fd.FileName+"\"\r\nContent-Type: "+_fd.ContentType+"\r\n\r\n").getBytes("UTF8"));
// The whole file is read into memory. A missing file throws here, before any request is sent.
_out.write(java.nio.file.Files.readAllBytes(new java.io.File(_fd.Dir,_fd.FileName).toPath()));
_out.write("\r\n".getBytes("UTF8"));
}};
_out.write(("--"+_boundary+"--\r\n").getBytes("UTF8"));
_send(_link,"POST","multipart/form-data; boundary="+_boundary,_out.toByteArray());
return "";
}
private void _send(final String _link,final String _method,final String _contenttype,final byte[] _body) {
final httpjob _me = this;
new Thread(new Runnable() {
public void run() {
try {
// The connection opens on the worker thread; Android refuses network access on the main thread.
java.net.HttpURLConnection _c = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_c.setRequestMethod(_method);
_c.setConnectTimeout(_req.Timeout);
_c.setReadTimeout(_req.Timeout);
if (_body != null) {
_c.setDoOutput(true);
_c.setRequestProperty("Content-Type",_contenttype);
_c.getOutputStream().write(_body);
};
// getResponseCode sends the request and waits for the status line.
int _code = _c.getResponseCode();
for (java.util.Map.Entry<String,java.util.List<String>> _h : _c.getHeaderFields().entrySet()) {
// The entry with a null key, the status line, is skipped. Two Set-Cookie values a and b become one
// entry "a, b" under set-cookie.
if (_h.getKey() != null) _response.Headers.Put((Object)(_h.getKey().toLowerCase(BA.cul)),(Object)(String.join(", ",_h.getValue())));
}
// Codes of 400 and up are read from the error stream, which may be null; null yields an empty
// body.
java.io.InputStream _in = _code < 400 ? _c.getInputStream() : _c.getErrorStream();
byte[] _data = _in == null ? new byte[0] : _in.readAllBytes();
_c.disconnect();
// Only a code below 300 sets _result and _success. Any other code leaves _success false and stores
// the body, or the status message when the body is empty, in _errormessage.
if (_code < 300) {
_result = _data;
_success = true;
}else {
_errormessage = new String(_data,"UTF8");
if (_errormessage.length()==0) _errormessage = _c.getResponseMessage();
};
} catch (Exception e) {
// Network and I/O failures land here: _success stays false and the exception text becomes the
// message.
_errormessage = String.valueOf(e);
}
// Raised in every case, after the fields are set, so the main-thread handler sees the final state.
// The job is both sender and argument.
_target.raiseEventFromDifferentThread(_me,null,0,"jobdone",false,new Object[]{_me});
}
}).start();
}
public _httprequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
// Decodes _result as UTF-8. _result is null after a failure or a _release.
return new String(_result,"UTF8");
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The stream reads from the bytes held in memory, not from the network.
_in.InitializeFromBytesArray(_result,(int) (0),_result.length);
return _in;
}
public String  _release() throws Exception{
// Drops the body; the getters must not be used afterwards.
_result = null;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

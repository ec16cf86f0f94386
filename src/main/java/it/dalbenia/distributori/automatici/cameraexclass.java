/*
 * Puts a SurfaceView in the given panel and opens the camera only when that surface is created,
 * since the preview needs a surface to draw on. After <event>_ready(true), callers can adjust
 * _parameters, apply them with _commitparameters and call _startpreview. Frames flow only once the
 * preview has started. _previewimagetojpeg decodes a frame using the cached preview size, and
 * _release stops the camera and removes the surface.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Camera preview inside a panel (android.hardware.Camera). "<event>_ready(success)" is raised once
 * the preview surface exists and the camera is open; each preview frame raises
 * "<event>_preview(data)" with the NV21 bytes.
 */
public class cameraexclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.cameraexclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Null until the surface is ready and a matching camera opens. A failure or _release sets it back
 * to null.
 */
public android.hardware.Camera _nativecam = null;
/**
 * A copy of the camera's settings, taken when it opens. Edits stay local until _commitparameters.
 */
public android.hardware.Camera.Parameters _parameters = null;
public android.view.SurfaceView _sv = null;
/**
 * Both events are raised in this BA, the one passed to _initialize.
 */
public BA _target = null;
public String _event = "";
public boolean _front = false;
public String  _class_globals() throws Exception{
_nativecam = null;
_parameters = null;
_event = "";
return "";
}
public boolean IsInitialized() {
return ba != null;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _panel,boolean _frontcamera,Object _targetmodule,String _eventname) throws Exception{
innerInitialize(_ba);
_target = _ba;
// Lower-cased because B4A keeps its event subs under lower-case names.
_event = _eventname.toLowerCase(BA.cul);
_front = _frontcamera;
_sv = new android.view.SurfaceView(_ba.context);
_sv.getHolder().addCallback(new android.view.SurfaceHolder.Callback() {
public void surfaceCreated(android.view.SurfaceHolder h) {
_surfaceready(h);
}
public void surfaceChanged(android.view.SurfaceHolder h, int f, int w, int hh) {
}
public void surfaceDestroyed(android.view.SurfaceHolder h) {
}
});
// The surface takes the panel's current size, so the panel must already be sized.
_panel.AddView((android.view.View)(_sv),(int) (0),(int) (0),_panel.getWidth(),_panel.getHeight());
return "";
}
/**
 * Opens the first camera facing the requested side and shows its preview on the surface.
 */
public void  _surfaceready(android.view.SurfaceHolder _holder) {
boolean _ok = false;
if (_nativecam == null) {
try {
// Scans every camera and takes the first whose facing matches. If none matches, _nativecam stays
// null and ready reports false.
int _want = _front ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
android.hardware.Camera.CameraInfo _info = new android.hardware.Camera.CameraInfo();
for (int _i = 0; _i < android.hardware.Camera.getNumberOfCameras(); _i++) {
android.hardware.Camera.getCameraInfo(_i,_info);
if (_info.facing == _want) { 
_nativecam = android.hardware.Camera.open(_i);
break;
 };
}
if (_nativecam != null) { 
_nativecam.setPreviewDisplay(_holder);
// Rotates the on-screen preview by 90 degrees. The frame bytes passed to the callback keep the
// sensor's orientation.
_nativecam.setDisplayOrientation(90);
_parameters = _nativecam.getParameters();
_nativecam.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
public void onPreviewFrame(byte[] data, android.hardware.Camera c) {
_target.raiseEvent2(null,false,_event+"_preview",false,(Object) data);
}
});
_ok = true;
 };
} catch (Exception e) {
// On any failure, a camera that did open is released and cleared, and ready reports false.
BA.LogError(String.valueOf(e));
if (_nativecam != null) { 
_nativecam.release();
 };
_nativecam = null;
}
};
// Raised in every case. It is true only when a camera opened and the preview display was set.
_target.raiseEvent2(null,true,_event+"_ready",false,_ok);
}
public String  _setcontinuousautofocus() throws Exception{
// Needs an opened camera, since _parameters is null before that. Focus switches only where
// continuous-picture mode is listed; otherwise _parameters is left as it was.
java.util.List<String> _modes = _parameters.getSupportedFocusModes();
if (_modes != null && _modes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) { 
_parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);};
return "";
}
public String  _commitparameters() throws Exception{
_nativecam.setParameters(_parameters);
return "";
}
public String  _startpreview() throws Exception{
_nativecam.startPreview();
return "";
}
/**
 * Converts an NV21 preview frame to JPEG.
 */
public byte[]  _previewimagetojpeg(byte[] _data,int _quality) throws Exception{
// The data is read as NV21: a Y plane of w*h bytes followed by interleaved V,U pairs at half
// resolution. The array must therefore hold at least w*h*3/2 bytes.
android.hardware.Camera.Size _size = _parameters.getPreviewSize();
int _w = _size.width;
int _h = _size.height;
int[] _argb = new int[_w*_h];
for (int _y = 0; _y < _h; _y++) {
for (int _x = 0; _x < _w; _x++) {
int _yy = (_data[_y*_w+_x] & 0xff)-16;
// Each 2x2 block of pixels shares one V,U pair. Example: w=640, h=480, pixel (5,3) reads uv at
// 307200 + 1*640 + 4 = 307844.
int _uv = _w*_h+(_y/2)*_w+(_x & ~1);
int _v = (_data[_uv] & 0xff)-128;
int _u = (_data[_uv+1] & 0xff)-128;
// BT.601 conversion, with luma offset by 16 and chroma centred on 128. Each channel is clamped to
// 0..255 when packed.
int _r = (int) (1.164*_yy+1.596*_v);
int _g = (int) (1.164*_yy-0.813*_v-0.391*_u);
int _b = (int) (1.164*_yy+2.018*_u);
_argb[_y*_w+_x] = 0xff000000 | (Math.max(0,Math.min(255,_r))<<16) | (Math.max(0,Math.min(255,_g))<<8) | Math.max(0,Math.min(255,_b));
}
}
java.io.ByteArrayOutputStream _out = new java.io.ByteArrayOutputStream();
// _quality goes to Bitmap.compress, which takes 0 to 100.
android.graphics.Bitmap.createBitmap(_argb,_w,_h,android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG,_quality,_out);
return _out.toByteArray();
}
/**
 * The preview callback is cleared before stopping, so no frame event follows. A second call does
 * nothing, since both steps check for null or a missing parent.
 */
public String  _release() throws Exception{
if (_nativecam != null) { 
_nativecam.setPreviewCallback(null);
_nativecam.stopPreview();
_nativecam.release();
_nativecam = null;
 };
if (_sv != null && _sv.getParent() != null) { 
((android.view.ViewGroup) _sv.getParent()).removeView(_sv);};
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

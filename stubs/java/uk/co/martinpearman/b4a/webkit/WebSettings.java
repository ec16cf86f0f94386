// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): setters of a WebView's settings.
package uk.co.martinpearman.b4a.webkit;

import anywheresoftware.b4a.AbsObjectWrapper;

public class WebSettings extends AbsObjectWrapper<android.webkit.WebSettings> {
    public void SetAllowContentAccess(boolean b) {
        getObject().setAllowContentAccess(b);
    }

    public void SetAllowFileAccess(boolean b) {
        getObject().setAllowFileAccess(b);
    }

    /** The application cache no longer exists in Android's WebView (removed in API 33): nothing to set. */
    public void SetAppCacheEnabled(boolean b) {
    }

    public void SetBuiltInZoomControls(boolean b) {
        getObject().setBuiltInZoomControls(b);
    }

    @SuppressWarnings("deprecation")
    public void SetDatabaseEnabled(boolean b) {
        getObject().setDatabaseEnabled(b);
    }

    public void SetDOMStorageEnabled(boolean b) {
        getObject().setDomStorageEnabled(b);
    }

    public void SetGeolocationEnabled(boolean b) {
        getObject().setGeolocationEnabled(b);
    }

    public void SetJavaScriptCanOpenWindowsAutomatically(boolean b) {
        getObject().setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void SetMediaPlaybackRequiresUserGesture(boolean b) {
        getObject().setMediaPlaybackRequiresUserGesture(b);
    }

    public void SetSupportZoom(boolean b) {
        getObject().setSupportZoom(b);
    }
}

// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.net.http): wraps the SSL error a page load met.
package uk.co.martinpearman.b4a.net.http;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SslError extends AbsObjectWrapper<android.net.http.SslError> {
    public int GetPrimaryError() {
        return getObject().getPrimaryError();
    }
}

// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): wraps the handler of an SSL error.
package uk.co.martinpearman.b4a.webkit;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SslErrorHandler extends AbsObjectWrapper<android.webkit.SslErrorHandler> {
    public void Cancel() {
        getObject().cancel();
    }
}

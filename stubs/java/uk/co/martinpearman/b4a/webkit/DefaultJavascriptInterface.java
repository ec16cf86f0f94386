// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): the object a page reaches from
// JavaScript; CallSub(subName, callUIThread, args...) runs a sub of the module and returns its result as text.
package uk.co.martinpearman.b4a.webkit;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.FutureTask;

import anywheresoftware.b4a.BA;

public class DefaultJavascriptInterface {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    private String call(final String sub, boolean uiThread, final Object... args) {
        FutureTask<Object> task = new FutureTask<Object>(new java.util.concurrent.Callable<Object>() {
            public Object call() {
                return ba.raiseEvent2(DefaultJavascriptInterface.this, true, sub, false, args);
            }
        });
        if (!uiThread || Looper.myLooper() == Looper.getMainLooper())
            task.run();
        else
            BA.handler.post(task);
        try {
            Object r = task.get();
            return r == null ? null : BA.ObjectToString(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @JavascriptInterface
    public String CallSub(String sub, boolean uiThread) {
        return call(sub, uiThread);
    }

    @JavascriptInterface
    public String CallSub(String sub, boolean uiThread, String a) {
        return call(sub, uiThread, a);
    }

    @JavascriptInterface
    public String CallSub(String sub, boolean uiThread, String a, String b) {
        return call(sub, uiThread, a, b);
    }

    @JavascriptInterface
    public String CallSub(String sub, boolean uiThread, String a, String b, String c) {
        return call(sub, uiThread, a, b, c);
    }
}

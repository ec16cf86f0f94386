// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): a WebViewClient raising
// <event>_overrideurl(url), <event>_pagefinished(url) and <event>_receivedsslerror(handler, error) in the module.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebViewClient extends AbsObjectWrapper<WebViewClient> {
    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul);
        setObject(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Boolean.TRUE.equals(ba.raiseEvent(DefaultWebViewClient.this, ev + "_overrideurl", url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ba.raiseEvent(DefaultWebViewClient.this, ev + "_pagefinished", url);
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                if (!ba.subExists(ev + "_receivedsslerror")) {
                    handler.cancel();
                    return;
                }
                SslErrorHandler h = new SslErrorHandler();
                h.setObject(handler);
                uk.co.martinpearman.b4a.net.http.SslError e = new uk.co.martinpearman.b4a.net.http.SslError();
                e.setObject(error);
                ba.raiseEvent(DefaultWebViewClient.this, ev + "_receivedsslerror", h, e);
            }
        });
    }
}

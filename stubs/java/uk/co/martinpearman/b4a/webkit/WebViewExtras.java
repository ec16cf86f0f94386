// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): extra calls on a WebView.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewExtras {
    private WebView webView;

    public void Initialize(WebView webView) {
        this.webView = webView;
    }

    public void SetWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void SetWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void LoadUrl(String url) {
        webView.loadUrl(url);
    }

    public void ExecuteJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    public WebSettings GetSettings() {
        WebSettings s = new WebSettings();
        s.setObject(webView.getSettings());
        return s;
    }

    @android.annotation.SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
    public void AddJavascriptInterface(DefaultJavascriptInterface js, String name) {
        webView.addJavascriptInterface(js, name);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }
}

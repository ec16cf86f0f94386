// Stand-in for the WebView's browser engine, which Robolectric leaves out (a shadow of WebView): a URL loaded into a
// WebView is fetched over HTTP (the company-server stand-in logs it), the page's title is kept, its visible text is
// printed as "[page] | <line>" and the WebViewClient is told that the page finished; JavaScript that the app evaluates
// in the page is printed as "[page] ...". The page's HTML tells which subs its buttons call through the app's
// JavaScript interface (Host's `page` step).
package it.dalbenia.distributori.automatici;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class Browser extends ShadowWebView {
    @RealObject private WebView web;
    /** the page shown: its address and HTML ("" until a page loaded) */
    String url, html = "";
    private String title;

    /**
     * The headers given to loadUrl are not sent with the HTTP request, and onPageStarted is never
     * called, unlike a real WebView.
     */
    @Implementation
    @Override
    protected void loadUrl(String address, java.util.Map<String, String> headers) { // loadUrl(address) comes here too
        super.loadUrl(address, headers);
        load(address);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // The script is recorded and printed but never run in the page, unlike a real WebView.
        super.evaluateJavascript(script, callback);
        Host.print("[page] " + (script.length() > 200 ? script.substring(0, 200) + "…" : script));
    }

    @Implementation
    @Override
    protected String getTitle() {
        // Gives the trimmed text of the first title or hN element, the address when there is
        // neither, and the status code in front on a 4xx or 5xx answer. A real WebView gives the
        // document's title.
        return title;
    }

    private void load(String address) {
        url = address;
        html = "";
        title = null;
        // A non-HTTP address loads nothing and never calls onPageFinished, unlike a real WebView.
        if (!address.startsWith("http")) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = Pattern.compile("<title>(.*?)</title>|<h\\d>(.*?)</h\\d>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
            title = m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)).trim() : address;
            if (c.getResponseCode() >= 400) title = c.getResponseCode() + " " + title;
        } catch (java.io.IOException e) {
            title = "Webpage not available (" + e + ")";
        }
        Host.print("[page] loaded " + address + " \"" + title + "\"");
        for (String line : text(html).split("\n")) if (!line.isBlank()) Host.print("[page] | " + line.strip());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getWebViewClient() != null && address.equals(url)) getWebViewClient().onPageFinished(web, address);
        });
    }

    /** The page's visible text: no head, scripts or styles; a line break at each line or block element. */
    private static String text(String html) {
        return html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", "").replaceAll("\\s+", " ")
                .replaceAll("(?i)<(br|p|div|li|tr|h\\d|ul|ol|table|button|option|form)\\b[^>]*>|</(p|div|li|tr|h\\d|button)>", "\n")
                .replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** How the page's script calls the sub: {object, "," with an argument or ")" without}, as B4A.CallSub('sub',true[,…]); null if it does not. */
    String[] call(String sub) {
        Matcher m = Pattern.compile("(\\w+)\\.CallSub\\('" + Pattern.quote(sub) + "',\\s*true\\s*([,)])").matcher(html);
        return m.find() ? new String[] {m.group(1), m.group(2)} : null;
    }
}

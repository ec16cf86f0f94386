// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): a WebChromeClient raising
// <event>_consolemessage(ConsoleMessage) -> handled, <event>_geolocationpermissionsrequest -> 0 deny / 1 allow /
// 2 allow and remember, and <event>_permissionrequest(PermissionRequest) (denied when the sub is missing).
package uk.co.martinpearman.b4a.webkit;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebChromeClient extends AbsObjectWrapper<WebChromeClient> {
    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul);
        setObject(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                ConsoleMessage m = new ConsoleMessage();
                m.setObject(message);
                return Boolean.TRUE.equals(ba.raiseEvent(DefaultWebChromeClient.this, ev + "_consolemessage", m));
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Object r = ba.raiseEvent(DefaultWebChromeClient.this, ev + "_geolocationpermissionsrequest");
                int answer = r == null ? 0 : (int) BA.ObjectToNumber(r);
                callback.invoke(origin, answer > 0, answer > 1);
            }

            @Override
            public void onPermissionRequest(android.webkit.PermissionRequest request) {
                if (!ba.subExists(ev + "_permissionrequest")) {
                    request.deny();
                    return;
                }
                PermissionRequest p = new PermissionRequest();
                p.setObject(request);
                ba.raiseEvent(DefaultWebChromeClient.this, ev + "_permissionrequest", p);
            }
        });
    }
}

// Stand-in for the WebViewExtras B4A library (uk.co.martinpearman.b4a.webkit): a page's request for a resource
// (camera, microphone...).
package uk.co.martinpearman.b4a.webkit;

import anywheresoftware.b4a.AbsObjectWrapper;

public class PermissionRequest extends AbsObjectWrapper<android.webkit.PermissionRequest> {
    public String[] GetResources() {
        return getObject().getResources();
    }

    public void Grant(String[] resources) {
        getObject().grant(resources);
    }
}

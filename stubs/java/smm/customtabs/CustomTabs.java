// Stand-in for the CustomTabs B4A library (smm.customtabs): opens a URL in a browser custom tab, that is an
// ACTION_VIEW intent carrying the custom-tabs session extra.
package smm.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.BA;

public class CustomTabs {
    private BA ba;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
    }

    public void chromeCustomTab(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        i.putExtras(extras);
        Context c = ba.getContextForStart();
        if (!(c instanceof android.app.Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
}

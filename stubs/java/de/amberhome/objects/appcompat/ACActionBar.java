// Stand-in for the AppCompat B4A library (de.amberhome.objects.appcompat): the action bar of the module's
// activity, with the title and subtitle the screens set.
package de.amberhome.objects.appcompat;

import android.app.Activity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;

public class ACActionBar {
    private Activity activity;

    public void Initialize(BA ba) {
        activity = ba.getActivity();
    }

    public void setTitle(CharSequence title) {
        ActionBar ab = support();
        if (ab != null)
            ab.setTitle(title);
        else if (activity.getActionBar() != null)
            activity.getActionBar().setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar ab = support();
        if (ab != null)
            ab.setSubtitle(subtitle);
        else if (activity.getActionBar() != null)
            activity.getActionBar().setSubtitle(subtitle);
    }

    private ActionBar support() {
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }
}

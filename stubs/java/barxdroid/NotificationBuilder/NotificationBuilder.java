// Stand-in for the NotificationBuilder B4A library (barxdroid.NotificationBuilder): builds and posts a
// notification with android.app.Notification.Builder; a tap opens the given activity (or starts the service).
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class NotificationBuilder {
    private Notification.Builder builder;
    private int defaults;

    public void Initialize(BA ba) {
        builder = new Notification.Builder(ba.context);
    }

    public boolean IsInitialized() {
        return builder != null;
    }

    /** A drawable of the app by name; the app icon when there is none. */
    public void setSmallIcon(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", BA.packageName);
        if (id == 0)
            id = c.getApplicationInfo().icon != 0 ? c.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        builder.setSmallIcon(id);
    }

    public void setContentTitle(String s) {
        builder.setContentTitle(s);
    }

    public void setContentText(String s) {
        builder.setContentText(s);
    }

    public void setContentInfo(String s) {
        builder.setContentInfo(s);
    }

    public void setAutoCancel(boolean b) {
        builder.setAutoCancel(b);
    }

    private void flag(int f, boolean on) {
        defaults = on ? defaults | f : defaults & ~f;
        builder.setDefaults(defaults);
    }

    public void setDefaultLight(boolean b) {
        flag(Notification.DEFAULT_LIGHTS, b);
    }

    public void setDefaultSound(boolean b) {
        flag(Notification.DEFAULT_SOUND, b);
    }

    public void setDefaultVibrate(boolean b) {
        flag(Notification.DEFAULT_VIBRATE, b);
    }

    public void setActivity(BA ba, Object cls) {
        Class<?> c = (Class<?>) cls;
        Intent i = new Intent(ba.context, c);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        builder.setContentIntent(Service.class.isAssignableFrom(c) ? PendingIntent.getService(ba.context, 0, i, flags)
                : PendingIntent.getActivity(ba.context, 0, i, flags));
    }

    public void SetStyle(Object style) {
        builder.setStyle((Notification.Style) style);
    }

    public void Notify(BA ba, int id) {
        ((NotificationManager) ba.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}

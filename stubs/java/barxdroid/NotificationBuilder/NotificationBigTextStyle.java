// Stand-in for the NotificationBuilder B4A library (barxdroid.NotificationBuilder): the big-text style of a
// notification (android.app.Notification.BigTextStyle).
package barxdroid.NotificationBuilder;

import android.app.Notification;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationBigTextStyle extends AbsObjectWrapper<Notification.BigTextStyle> {
    public void Initialize(BA ba) {
        setObject(new Notification.BigTextStyle());
    }

    public void setBigText(CharSequence text) {
        getObject().bigText(text);
    }

    public void setSummaryText(String text) {
        getObject().setSummaryText(text);
    }
}

/*
 * Builds one Android notification through NotificationCompat. `_initialize` must run first: it
 * registers a channel and creates the builder that every other method changes. The chainable
 * setters then adjust that one builder. `_build` sets the title, text and tap action and returns a
 * wrapped `Notification`. A builder keeps its settings between `_build` calls, so a later
 * notification made from the same instance carries every option set before.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Notification builder over NotificationCompat on a channel of its own. The setters return the
 * builder so calls can be chained; _build gives the notification, which opens the target module
 * with the tag as the "Notification_Tag" extra when tapped.
 */
public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the table of subs is loaded by reflection once for the class and then shared by
     * every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * `ba` is created only on the first call, but the `class_globals` event is raised on every
     * call; here `_class_globals` does nothing.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.nb6");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Stays null until `_initialize`, so any setter or `_build` called before it fails with a
 * NullPointerException.
 */
public androidx.core.app.NotificationCompat.Builder _nbuilder = null;
public String  _class_globals() throws Exception{
return "";
}
/** _importance: "HIGH", "LOW", "MIN" or else default. */
public nb6  _initialize(anywheresoftware.b4a.BA _ba,String _channelid,String _channelname,String _importance) throws Exception{
innerInitialize(_ba);
// Any text other than the three names maps to `IMPORTANCE_DEFAULT`, and the match is case
// sensitive. For example, "HIGH" gives `IMPORTANCE_HIGH` (4), and the priority below becomes 4 - 3
// = 1, which is `PRIORITY_HIGH`. Likewise, "MIN" gives 1 - 3 = -2, which is `PRIORITY_MIN`.
int _imp = _importance.equals("HIGH") ? androidx.core.app.NotificationManagerCompat.IMPORTANCE_HIGH : _importance.equals("LOW") ? androidx.core.app.NotificationManagerCompat.IMPORTANCE_LOW : _importance.equals("MIN") ? androidx.core.app.NotificationManagerCompat.IMPORTANCE_MIN : androidx.core.app.NotificationManagerCompat.IMPORTANCE_DEFAULT;
// The channel is registered before the builder is made, because the builder is bound to the
// channel id and the notification is posted on that channel.
androidx.core.app.NotificationManagerCompat.from(ba.context).createNotificationChannel(new androidx.core.app.NotificationChannelCompat.Builder(_channelid,_imp).setName(_channelname).build());
_nbuilder = new androidx.core.app.NotificationCompat.Builder(ba.context,_channelid);
// Before channels (Android 8) the priority carries the importance.
_nbuilder.setPriority(_imp - 3);
return this;
}
public nb6  _autocancel(boolean _value) throws Exception{
_nbuilder.setAutoCancel(_value);
return this;
}
public nb6  _smallicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
// The small icon is built from the bitmap through `IconCompat`, not from a resource id.
_nbuilder.setSmallIcon(androidx.core.graphics.drawable.IconCompat.createWithBitmap(_icon.getObject()));
return this;
}
public nb6  _largeicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
_nbuilder.setLargeIcon(_icon.getObject());
return this;
}
public nb6  _color(int _color) throws Exception{
_nbuilder.setColor(_color);
return this;
}
/** _type: "SMALL", "LARGE" or else none. */
public nb6  _badgeicontype(String _type) throws Exception{
_nbuilder.setBadgeIconType(_type.equals("SMALL") ? androidx.core.app.NotificationCompat.BADGE_ICON_SMALL : _type.equals("LARGE") ? androidx.core.app.NotificationCompat.BADGE_ICON_LARGE : androidx.core.app.NotificationCompat.BADGE_ICON_NONE);
return this;
}
public nb6  _number(int _n) throws Exception{
_nbuilder.setNumber(_n);
return this;
}
public nb6  _showwhen(long _time) throws Exception{
// `setShowWhen(true)` is needed so that the given time in milliseconds is actually shown.
_nbuilder.setWhen(_time).setShowWhen(true);
return this;
}
public nb6  _bigtextstyle(Object _title,CharSequence _summary,String _text) throws Exception{
// Only the title goes through `ObjectToCharSequence`; the summary is passed as given and the big
// text is a plain `String`.
_nbuilder.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().setBigContentTitle(BA.ObjectToCharSequence(_title)).setSummaryText(_summary).bigText(_text));
return this;
}
public nb6  _bigpicturestyle(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largeicon,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _picture,String _title,String _text) throws Exception{
_nbuilder.setStyle(new androidx.core.app.NotificationCompat.BigPictureStyle().bigLargeIcon(_largeicon.getObject()).bigPicture(_picture.getObject()).setBigContentTitle(_title).setSummaryText(_text));
return this;
}
/** _target: the activity or service class the notification opens. */
public anywheresoftware.b4a.objects.NotificationWrapper  _build(Object _title,Object _content,String _tag,Class<?> _target) throws Exception{
// The tag travels as the "Notification_Tag" extra, so the opened activity or service can tell
// which notification was tapped.
android.content.Intent _in = new android.content.Intent(ba.context,_target).putExtra("Notification_Tag",_tag);
// `FLAG_UPDATE_CURRENT` replaces the extras of an existing matching `PendingIntent`, and
// `FLAG_IMMUTABLE` stops the receiver from changing the intent.
int _flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE;
_nbuilder.setContentTitle(BA.ObjectToCharSequence(_title)).setContentText(BA.ObjectToCharSequence(_content));
// Any subclass of `Service` gets a service `PendingIntent`; everything else is treated as an
// activity. The request code is the tag's hash, so two builds with the same tag share one
// `PendingIntent` and the later extras win. A null tag fails here.
_nbuilder.setContentIntent(android.app.Service.class.isAssignableFrom(_target) ? android.app.PendingIntent.getService(ba.context,_tag.hashCode(),_in,_flags) : android.app.PendingIntent.getActivity(ba.context,_tag.hashCode(),_in,_flags));
anywheresoftware.b4a.objects.NotificationWrapper _nw = new anywheresoftware.b4a.objects.NotificationWrapper();
_nw.setObject(_nbuilder.build());
return _nw;
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

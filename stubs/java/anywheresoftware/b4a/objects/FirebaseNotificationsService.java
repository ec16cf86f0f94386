// Stand-in for the B4A FirebaseNotifications library (anywheresoftware.b4a.objects): push services are not part
// of this build, so FirebaseMessageWrapper takes the push intents delivered to the app's receiver: a new-token
// intent raises <event>_tokenrefresh(token), any other intent with extras raises <event>_messagearrived with
// those extras as the message data. Subscribed topics are kept in a list.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseNotificationsService {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public static class FirebaseMessageWrapper {
        public static final ArrayList<String> topics = new ArrayList<String>();
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public boolean HandleIntent(Intent intent) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null)
                return false;
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                ba.raiseEvent(this, eventName + "_tokenrefresh", extras.getString("token"));
                return true;
            }
            Map data = new Map();
            data.Initialize();
            for (String key : extras.keySet())
                data.Put(key, String.valueOf(extras.get(key)));
            RemoteMessageWrapper msg = new RemoteMessageWrapper();
            msg.setObject(data.getObject());
            ba.raiseEvent(this, eventName + "_messagearrived", msg);
            return true;
        }

        /**
         * In this stub the topic is only added to the local list and logged, while the real
         * library asks Firebase Cloud Messaging to subscribe the app.
         */
        public void SubscribeToTopic(String topic) {
            if (!topics.contains(topic))
                topics.add(topic);
            BA.Log("subscribed to topic " + topic);
        }
    }

    /** The object is the message's data (java.util.Map). */
    public static class RemoteMessageWrapper extends AbsObjectWrapper<Object> {
        /**
         * The real library wraps a RemoteMessage, but this stub's object is already the data map,
         * with every value made a string.
         */
        public Map GetData() {
            Map m = new Map();
            m.setObject((java.util.Map) getObject());
            return m;
        }
    }
}

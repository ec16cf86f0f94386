package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push message -> notification whose tap starts service_trasparente (stops itself); crash report e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Host h = new Host();

    @Test
    public void pushIsNotifiedAndItsTapStopsServiceTrasparente() throws Exception {
        h.quiet = true;
        h.start();
        assertTrue(FirebaseMessageWrapper.topics.contains("general-" + h.imei));

        // the push service delivers a data message (title, body, tag, image; without an image: the app logo) to the receiver
        new firebasemessaging().onReceive(h.app, new Intent().putExtra("title", "Avviso").putExtra("body", "Ritiro domani").putExtra("tag", "avviso"));
        h.run(200);
        Notification n = nm().getAllNotifications().get(0);
        assertEquals("Avviso", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ritiro domani", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(service_trasparente.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // the tap starts service_trasparente, which stops at once
        n.contentIntent.send();
        h.run(300);
        assertNotNull(service_trasparente.processBA);
        assertNull(service_trasparente.mostCurrent);

        // a message with an image is notified once the picture is downloaded, as a big picture
        java.io.File pic = new java.io.File(h.serverData, "download/foto.png");
        pic.getParentFile().mkdirs();
        java.nio.file.Files.copy(new java.io.File("src/main/assets/logo.png").toPath(), pic.toPath());
        new firebasemessaging().onReceive(h.app, new Intent().putExtra("title", "Foto").putExtra("body", "Nuovo distributore")
                .putExtra("tag", "foto").putExtra("image", h.server.url + "/mobile/download/foto.png"));
        h.run(1000);
        assertEquals(Notification.BigPictureStyle.class.getName(), notified("Foto").extras.getString(Notification.EXTRA_TEMPLATE));

        // an uncaught error sends the log and stack trace by e-mail
        B4AException e = new B4AException();
        e.setObject(new RuntimeException("boom"));
        assertTrue(starter._application_error(e, "java.lang.RuntimeException: boom"));
        h.run(100);
        Intent mail = h.outgoing.get(h.outgoing.size() - 1);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("VendingApp Notifica Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("java.lang.RuntimeException: boom"));

        // a message that starts the app's process anew (its first broadcast) is notified too
        h.step("crash boom");
        h.run(200);
        h.step("push title=Riavvio|body=Nuovo giro");
        h.run(200);
        assertNotNull(notified("Riavvio"));
        h.stop();
    }

    private Notification notified(String title) {
        for (Notification x : nm().getAllNotifications()) if (title.equals(x.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) return x;
        return null;
    }

    private org.robolectric.shadows.ShadowNotificationManager nm() {
        return shadowOf((NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}

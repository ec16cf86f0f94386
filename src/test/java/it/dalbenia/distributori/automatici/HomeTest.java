/*
 * Drives one long scenario through the home screen act_scelta_chiave. Files are placed in internal
 * storage, the licence check is run from main, and then h's script steps click, open menus and
 * answer dialogs, with assertions on views, files and starter's static fields after each phase.
 * All phases share one Host, one process and starter's globals, so they must run in this order:
 * sending and the pending-file badge, the sent-files page, the sack prompt, simulation, the
 * version check, disconnect, a short IMEI and finally a stopped server. The later phases rewrite
 * the identity files that disconnect removed before they start main again.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen act_scelta_chiave opened from main, with the company-server stand-in.
 * One process, so the cases run in the order the app's process-wide flags allow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * The whole test uses this one Host, and the h.stop() at the end of the test is its only
     * teardown.
     */
    private final Host h = new Host();

    /**
     * Creates the folder first so that a queue or Download folder that does not exist yet still
     * takes the file; the text is written as UTF-8 and replaces any file already there.
     */
    private static void write(String dir, String name, String text) throws Exception {
        new java.io.File(dir).mkdirs();
        Files.write(new java.io.File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Gives an empty string when no activity is current, so the assertNotEquals checks below still
     * hold after the app has closed instead of failing on null.
     */
    private String homeClass() {
        return h.current() == null ? "" : h.current().getClass().getName();
    }

    @Test
    public void homeScreen() throws Exception {
        // in is the app's internal files dir, and queue is its VendingFile subfolder, which holds
        // the audits waiting to be sent.
        String in = h.app.getFilesDir().getPath(), queue = in + "/VendingFile";
        // Placed before start so that the first licence check finds one queued audit to send.
        write(queue, "audit1.vmg", "DXS*1\nID1*123456\nDXE*1\n");
        // A leftover file in Download, used below to show that the timer empties the work folders.
        write(in + "/Download", "old.txt", "x");
        h.quiet = true;
        // A fresh temp folder for server data on every run, so nothing from another run shows up
        // on the INVIATI page or gets read as versapp.txt.
        h.serverData = Files.createTempDirectory("server").toFile();
        h.start();
        h.script("click btn_verificalicenza; wait 1");

        // current version: home stays; the queued file went to the server and left the queue
        assertSame(act_scelta_chiave.class, h.current().getClass());
        assertFalse(File.Exists(queue, "audit1.vmg"));
        // at the timer's next look the badge shows 0 and the work folders are emptied; a new file makes it 1
        TextView badge = (TextView) h.view("btn_file_sospeso");
        // Advances 5000 ms so the home timer runs at least once; the badge text ends in the count,
        // which is " 0" after the send.
        h.run(5000);
        assertTrue(badge.getText().toString().endsWith(" 0"));
        assertFalse(File.Exists(in + "/Download", "old.txt"));
        // A second audit, queued after the send; the next timer pass must count it and show " 1".
        write(queue, "audit2.vmg", "DXS*2\nID1*654321\nDXE*1\n");
        h.run(5000);
        assertTrue(badge.getText().toString().endsWith(" 1"));
        h.step("click btn_file_sospeso");
        assertEquals("Ci sono ancora 1 Files da inviare", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // the INVIATI page lists the sent file
        h.step("click INVIATI");
        // The WebView shadow records the last URL loaded; it must name fileinviati.php and carry
        // this terminal's imei.
        String url = shadowOf((WebView) h.view("webview1")).getLastLoadedUrl();
        assertTrue(url.contains("fileinviati.php") && url.contains("imei=" + h.imei));
        // Really fetches the page from the server to check that audit1.vmg, sent earlier, is
        // listed on it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("audit1.vmg"));
        }

        // sack prompt on; a typed sack number; the device is recorded and its screen started
        h.script("click DISPOSITIVI; menu ATTIVA RICHIESTA SACCO; dialog RICHIEDI SACCHETTO; dialog positive");
        // attivasacco.txt is a key-value map, and flgattivasacco set to 1 means the sack prompt is
        // on.
        assertEquals("1", File.ReadMap(in, "attivasacco.txt").Get("flgattivasacco"));
        // With the prompt on, clicking the act_marte panel asks for a sack number before the
        // device screen starts.
        h.script("click pnl_marte; type dialog 4711; dialog positive");
        assertEquals("4711", starter._numsacco);
        assertEquals("act_marte", File.ReadMap(in, "dispodefault.txt").Get("nomedispo"));
        assertSame(act_marte.class, h.current().getClass());
        h.step("back");
        // the sack number read by the camera from a barcode fills the dialog
        File.Delete(in, "dispodefault.txt");
        // The scripted barcode is what the camera will read; as the assertions below show, the
        // negative button, a 1.5 s wait and the positive button together leave that code as the
        // sack number.
        h.script("barcode SACCO-0815; click pnl_marte; dialog negative; wait 1.5; dialog positive");
        assertEquals("SACCO-0815", starter._numsacco);
        assertSame(act_marte.class, h.current().getClass());
        h.step("back");
        // The device choice is written again, so dispodefault.txt exists once more.
        assertTrue(File.Exists(in, "dispodefault.txt"));

        // simulation on
        h.script("menu INVIO SIMULATO; dialog SI");
        // starter._verifica_simulazione is a process-wide flag, so every later screen in this
        // process sees simulation as on.
        assertTrue(starter._verifica_simulazione);
        assertEquals("INVIO SIMULATO ATTIVO", ((TextView) h.view("lbl_simulato")).getText().toString());

        // a higher server version asks for the update in the store
        write(h.serverData.getPath(), "versapp.txt", "9.5");
        h.script("start act_scelta_chiave; dialog positive");
        assertEquals("market://details?id=it.dalbenia.distributori.automatici", h.outgoing.get(h.outgoing.size() - 1).getDataString());
        // Deleted so that the later starts of main do not hit the update prompt again.
        new java.io.File(h.serverData, "versapp.txt").delete();

        // disconnect: the identity files go, main is back
        h.script("menu DISCONNETTI; dialog SI");
        // All three identity files must be gone, not just one of them.
        assertFalse(File.Exists(in, "imei.vmg") || File.Exists(in, "seriale.vmg") || File.Exists(in, "codiceazienda.ini"));
        assertSame(main.class, h.current().getClass());

        // an IMEI shorter than 10 characters closes home
        write(in, "imei.vmg", "12345");
        write(in, "seriale.vmg", "1");
        write(in, "codiceazienda.ini", h.codiceazienda);
        h.step("start main");
        h.script("click btn_verificalicenza; wait 1");
        // Compares class names through homeClass, because no activity may be current once home has
        // closed.
        assertNotEquals(act_scelta_chiave.class.getName(), homeClass());

        // server down: the app closes
        write(in, "imei.vmg", h.imei);
        // With the server stopped the licence check cannot complete, and the positive answer to
        // the dialog ends with starter._chiudi_applicazione set.
        h.server.stop();
        h.step("start main");
        h.script("click btn_verificalicenza; dialog positive");
        assertTrue(starter._chiudi_applicazione);
        assertNotEquals(act_scelta_chiave.class.getName(), homeClass());
        h.stop();
    }
}

/*
 * Drives the act_fas screen with a FasDevice that knows the password fas2024, which is also
 * written to fas.ini. Scanning and tapping the key connects and logs in, and the key records each
 * request the app makes. Leggi File then queues the audit and leaves Download empty. The password
 * dialog trims and saves a new one. The key refuses it, and no further request follows.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.FasDevice;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scan, connect, log in and read the FAS key's audit over BLE; the FAS password in fas.ini. */
@RunWith(RobolectricTestRunner.class)
public class FasTest {

    @Test
    public void readsTheAuditThenAWrongPasswordIsRefusedByTheKey() throws Exception {
        Host h = new Host();
        String in = h.app.getFilesDir().getPath();
        Files.write(new java.io.File(in, "fas.ini").toPath(), "password=fas2024\n".getBytes("UTF-8"));
        // The screen relies on this folder existing.
        new java.io.File(in, "Download").mkdirs(); // made by the home screen's clean-up before this screen opens
        FasDevice key = FasDevice.plugIn("FAS-0042", "00:11:22:33:44:55", "fas2024");
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1; start act_fas");

        // the scan lists the key; a tap connects, logs in and asks for the file; "Leggi File" reads and queues it
        h.script("click btnscan; click btnscan; click FAS-0042; wait 3.5");
        // A successful login leads to exactly these two requests, in this order.
        assertEquals(Arrays.asList("deletefile", "requestandclear"), key.requests);
        assertEquals(View.VISIBLE, h.view("pnl_controlli").getVisibility());
        h.script("click Leggi File; wait 3");
        String audit = new String(Files.readAllBytes(java.nio.file.Paths.get(FasDevice.AUDIT)), "UTF-8");
        String[] queued = new java.io.File(in, "VendingFile").list();
        assertEquals(1, queued.length);
        assertTrue(queued[0].matches("FAS_\\d+\\.vmg"));
        assertEquals(audit + "FS1*INVIO*VALIDO\nNS1*SACCO*" + starter._numsacco + "\n",
                new String(Files.readAllBytes(new java.io.File(in + "/VendingFile", queued[0]).toPath()), "UTF-8"));
        // Download must be empty after the read, so the audit only remains in the queue.
        assertEquals(0, new java.io.File(in, "Download").list().length);
        // The serial is the field after the first ID1*: for "ID1*AB12*x" it is AB12.
        assertEquals(audit.split("ID1\\*")[1].split("\\*")[0], starter._matricola);
        assertEquals("Not Connected", ((TextView) h.view("lbldevicestatus")).getText().toString());

        // the password from the menu dialog is trimmed and saved
        h.script("dialog positive; menu imposta Password");
        act_fas.mostCurrent._text_password._textfield.getEditText().setText(" wrong1 "); // typed into the dialog's field
        h.step("dialog OK");
        Map ini = File.ReadMap(in, "fas.ini");
        // The saved value has no spaces, while " wrong1 " was entered.
        assertEquals("wrong1", ini.Get("password"));

        // the key refuses the wrong password: no file is asked for, the screen stays disconnected
        h.script("click btnscan; click FAS-0042; wait 3");
        assertTrue(ShadowToast.showedToast("Non eseguito il login"));
        // Still two requests: after the failed login nothing more was asked of the key.
        assertEquals(2, key.requests.size());
        assertEquals("Not Connected", ((TextView) h.view("lbldevicestatus")).getText().toString());
        h.stop();
    }
}

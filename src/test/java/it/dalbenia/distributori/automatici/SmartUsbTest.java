package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.ShadowEvaUsbLibNative;
import it.dalbenia.distributori.automatici.devices.SmartUsbHead;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** act_smartusb with the USB IrDA head stand-in: audit over USB (DDCMP, DEX, refused password, no device), password. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvatec.evausblib", shadows = {ShadowEvaUsbLibNative.class, SmartUsbHead.Connection.class})
public class SmartUsbTest {
    private final Host h = new Host();

    // Lists VendingFile under the internal directory. A missing folder gives an empty array, so
    // the length checks read 0 instead of throwing.
    private String[] queued() {
        String[] q = new java.io.File(File.getDirInternal(), "VendingFile").list();
        return q == null ? new String[0] : q;
    }

    private String message() {
        // Casts the android.R.id.message view of h.dialog() to a TextView. It fails if that dialog
        // has no such view.
        return ((TextView) h.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void readsTheAuditOverUsb() throws Exception {
        h.quiet = true;
        SmartUsbHead.plugIn();
        h.start().script("click btn_verificalicenza; wait 1; start act_smartusb");

        // DDCMP: the audit is stamped and queued (original kept), the starter reads its serial
        h.script("click button1; wait 2.5");
        assertEquals(1, queued().length);
        String audit = new String(Files.readAllBytes(Paths.get(SmartUsbHead.AUDIT)), "UTF-8");
        String q = new String(Files.readAllBytes(Paths.get(File.getDirInternal(), "VendingFile", queued()[0])), "UTF-8");
        // The queued copy must be the head's audit byte for byte, followed directly by the FS1 and
        // NS1 lines, so the stamp only appends.
        assertTrue(q.startsWith(audit) && q.substring(audit.length()).startsWith("FS1*INVIO*VALIDO\nNS1*SACCO*"));
        // The same name also exists directly in the internal directory, as the unstamped copy.
        assertTrue(File.Exists(File.getDirInternal(), queued()[0]));
        assertEquals("SMU0123456", starter._matricola);
        // DEX at 9600
        h.script("click 9600; click button2; wait 2.5");
        // A second read adds a second file rather than replacing the first.
        assertEquals(2, queued().length);

        // 1-9999 is refused and not saved; 12345 is saved
        h.script("menu Password Irda; type dialog 1234; dialog OK");
        assertTrue(message().contains("0 oppure un valore di 5 numeri"));
        h.step("dialog positive");
        // The refused value leaves no sicurezzasmartusb.txt at all.
        assertFalse(File.Exists(File.getDirInternal(), "sicurezzasmartusb.txt"));
        h.script("menu Password Irda; type dialog 12345; dialog OK");
        assertEquals("12345", File.ReadMap(File.getDirInternal(), "sicurezzasmartusb.txt").Get("password"));

        // the machine refuses a password it does not have
        h.script("click button1; wait 2.5");
        // The head's own password still differs from the saved 12345, so the read is refused and
        // nothing is queued. Matching it lets the next read through as the third queued file.
        assertEquals("RETCODE_ERR_PASSWORD", message());
        h.step("dialog positive");
        SmartUsbHead.password = 12345;
        h.script("click button1; wait 2.5");
        assertEquals(3, queued().length);

        // no device attached
        SmartUsbHead.unplug();
        h.script("start act_smartusb; click button1");
        assertEquals("NESSUN DISPOSITIVO USB CONNESSO", message());
        h.stop();
    }
}

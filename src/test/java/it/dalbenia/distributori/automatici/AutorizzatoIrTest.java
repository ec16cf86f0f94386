/*
 * Drives the app through Host scripts with IrHead plugged into the jack. It reads an audit over IR
 * and checks that the server received exactly one file under the terminal's imei. It also checks
 * the values that starter picked up and that the result popup opened. Then the head is made to
 * lose sight of the module and report no battery. The automatic configuration is offered and
 * refused, and the error fields are checked.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.IrHead;
import it.dalbenia.distributori.automatici.devices.ShadowIrNative;
import it.dalbenia.distributori.automatici.devices.SmartUsbHead;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** act_autorizzato_new with the IR head stand-in in the headset jack: audit over IR, and a refused security code. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quanevo.irlib", shadows = ShadowIrNative.class)
public class AutorizzatoIrTest {
    @Test
    public void readsTheAuditOverIr() throws Exception {
        Host h = new Host();
        h.quiet = true;
        IrHead.plugIn();
        new java.io.File(h.app.getFilesDir(), "VendingFile").mkdirs(); // made by main at the start
        // The licence check runs first; the IR screen is then started directly rather than through
        // home.
        h.start().script("click btn_verificalicenza; wait 1; start act_autorizzato_new");

        // DDCMP over IR: the audit is stamped and queued (servicegps sends it on), the starter reads its serial,
        // the head's data goes to the result popup
        h.script("click button1; wait 2");
        // Arrival on the server is checked, not the local queue: servicegps has already sent the
        // file on.
        String[] sent = new java.io.File(h.serverData, h.imei + "/inviati").list();
        assertEquals(1, sent.length);
        String audit = new String(Files.readAllBytes(Paths.get(SmartUsbHead.AUDIT)), "UTF-8");
        String queued = new String(Files.readAllBytes(Paths.get(h.serverData.getPath(), h.imei, "inviati", sent[0])), "UTF-8");
        // The check is startsWith because the sack number follows the appended trailer.
        assertTrue(queued.startsWith(audit + "FS1*INVIO*VALIDO\nNS1*SACCO*"));
        assertEquals("SMU0123456", starter._matricola);
        assertEquals("no", starter._coloraerrore);
        assertEquals("Carica Batteria: 87%", starter._valorebatteria);
        assertEquals(act_popup.class, h.current().getClass());

        // the head does not see an IR module and reports no battery: the automatic configuration is offered;
        // refused, code 11 goes to the popup
        IrHead.facing = false;
        // These two settings are what make the head answer as an unrecognised device.
        IrHead.battery = 0;
        h.script("click btn_ok_popup; click button1; wait 1; dialog Annulla");
        assertEquals("Dispositivo non riconosciuto dalla SMARTRFT. Provo a configurarlo in automatico ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // IrHead.battery is static, so it is set back before the error checks.
        IrHead.battery = 87;
        assertEquals("si", starter._coloraerrore);
        assertEquals("DISPOSITIVO IRDA NON RICONOSCIUTO", starter._codiceerrore);
        h.stop();
    }
}

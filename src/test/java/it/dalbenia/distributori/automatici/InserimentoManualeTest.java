/*
 * Checks manual entry from home. act_inserimento_manuale gets its serial and sending type by
 * scanning a QR code in act_scan, which the server resolves through qrcode.txt. It then saves the
 * typed date and totals as an EVA-DTS audit in Download and returns home. A single test runs the
 * steps in order, because the save needs the serial that the scan fills in; the simulation flag is
 * set on starter only at the very end.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Manual entry from home: the serial from a scanned QR code (act_scan), the typed totals queued as EVA-DTS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InserimentoManualeTest {
    /**
     * One Host for this test, stopped at the end of the test.
     */
    private final Host h = new Host();

    /**
     * Reads the serial field straight from the current act_inserimento_manuale instance, so it is
     * valid only while that screen is up.
     */
    private static String matricola() {
        return act_inserimento_manuale.mostCurrent._fle_matricola.getText();
    }

    @Test
    public void scanSerialThenQueueTypedTotals() throws Exception {
        h.quiet = true;
        h.serverData = Files.createTempDirectory("server").toFile();
        // Each line maps a QR code to a serial and a sending type, separated by semicolons; only
        // the code ending in 77 is known to the server.
        Files.write(new java.io.File(h.serverData, "qrcode.txt").toPath(), "https://qr.example/d/77;778899;GPRS\n".getBytes());
        h.start();
        h.script("click btn_verificalicenza; wait 1; click btn_inserimento_manuale");
        assertSame(act_inserimento_manuale.class, h.current().getClass());

        // nothing in front of the camera: the scanner's light switches the torch; ESCI goes back without a code
        h.script("barcode; click btn_scan; click btn_luce");
        assertTrue(act_scan.mostCurrent._qrcodereaderview1.isFlashOn());
        h.step("click btn_esci");
        assertSame(act_inserimento_manuale.class, h.current().getClass());
        // a code the server does not know: its note, the serial stays empty
        h.script("barcode https://qr.example/d/00; click btn_scan; wait 3; dialog positive");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("non associato"));
        // Joined together, so one assertion proves that both the field and starter._barcode_letto
        // stayed empty.
        assertEquals("", matricola() + starter._barcode_letto);
        // a known code fills the serial and the sending type
        h.script("barcode https://qr.example/d/77; click btn_scan; wait 2");
        assertEquals("778899", matricola());
        assertEquals("GPRS", act_inserimento_manuale.mostCurrent._lbl_tipo_invio.getText());

        // the date is required; then the totals are written in cents and queued
        h.script("type fle_dataora_prelievodati; click btn_salva");
        assertEquals("I campi Matricola e Data Rilevazione sono obbligatori", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        h.script("type fle_dataora_prelievodati 15/12/2026 10:00; type fle_totale_venduto 12.5; type fle_totale_incassato 1000; click btn_salva");
        assertSame(act_scelta_chiave.class, h.current().getClass());
        // Only .vmg files in the external root's Download folder are counted, and the save must
        // have written exactly one.
        java.io.File[] saved = new java.io.File(File.getDirRootExternal(), "Download").listFiles((d, n) -> n.endsWith(".vmg"));
        assertEquals(1, saved.length);
        String audit = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
        // The audit must begin with the scanned serial in its ID1 line.
        assertTrue(audit, audit.startsWith("ID1*778899\nEA3*0*"));
        // Totals are stored in cents: 12.5 becomes VA1*1250 and 1000 becomes VM1*100000, while
        // FS0*MANUALE marks the audit as typed by hand.
        assertTrue(audit, audit.contains("\nVA1*1250\nCA2*0\n") && audit.contains("\nVM1*100000\n") && audit.contains("\nFS0*MANUALE\n"));
        // After a save, starter's copies of the serial and of the sold total are reset to empty.
        assertEquals("", starter._fle_matricola + starter._fle_totale_venduto);

        // in simulation mode the screen asks first; "No" goes back home
        starter._verifica_simulazione = true;
        h.script("wait 1; click btn_inserimento_manuale; dialog negative");
        assertSame(act_scelta_chiave.class, h.current().getClass());
        h.stop();
    }
}

package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.EscPosPrinter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing the printer and testing the link (with a retry); a document previewed and printed as ESC/POS. */
@RunWith(RobolectricTestRunner.class)
public class StampaposTest {
    private final Host h = new Host();

    private String text(String view) {
        return ((TextView) h.view(view)).getText().toString();
    }

    @Test
    public void choosePrinterThenPrint() throws Exception {
        EscPosPrinter printer = new EscPosPrinter();
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1");
        // a document downloaded by the web app: title from its tag, read once
        String download = h.app.getFilesDir() + "/download";
        new java.io.File(download).mkdirs();
        File.WriteString(download, "doc.pst", "<TITOLOSTAMPA>ricevuta 12</TITOLOSTAMPA>\n<BARCODE>ABC123</BARCODE>\n<TAGLIA>");
        starter._nomefile = "doc.pst";
        h.step("start act_stampapos");
        assertEquals("RICEVUTA 12", text("lbl_titolo"));
        assertFalse(File.Exists(download, "doc.pst"));
        assertFalse(h.view("btn_stampa").isEnabled());

        // the printer found by the search is stored, the link is tested and held 3 s
        h.script("click btn_cerca_stampante; wait 0.5; click " + EscPosPrinter.MAC + "; wait 0.5");
        Map ini = File.ReadMap(File.getDirInternal(), "stampe.ini");
        assertEquals(EscPosPrinter.MAC, ini.Get("mac"));
        assertEquals(EscPosPrinter.NAME, ini.Get("modello"));
        assertTrue(text("lbl_connesso").endsWith("Connessa, pronta per stampare"));
        h.run(3000);
        assertTrue(h.view("btn_stampa").isEnabled());

        // the document goes out as ESC/POS, the barcode as CODE39, then the cut
        h.script("click btn_stampa; dialog positive");
        assertEquals("<TITOLOSTAMPA>ricevuta 12</TITOLOSTAMPA>\n\u001dh\u0064\n\u001dw\u0002\n\u001dH2\n\u001df0\n"
                + "\u001dk\u0004ABC123\u0000\n\n\u001dV0\n", printer.printed());

        // opened again the document is gone: the built-in test invoice is shown and printed
        h.step("start act_stampapos");
        assertEquals("ANTEPRIMA DI STAMPA", text("lbl_titolo"));
        h.script("click btn_stampa; dialog positive");
        assertTrue(printer.printed().contains("\u001ba\u0001\u001b!\u0080CEDENTE TEST \n\u001b@\u001ba\u0001P.Iva"));

        // printer off: nothing is sent, the user is told
        printer.on = false;
        int before = printer.printed().length();
        h.script("click btn_stampa; wait 0.5; dialog positive");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Nessuna Stampante Collegata"));
        assertEquals(before, printer.printed().length());

        // testing the link with the printer off: red label (and a retry every 3 s)
        printer.on = true;
        h.script("click btn_cerca_stampante; wait 0.5");
        printer.on = false;
        h.script("click " + EscPosPrinter.MAC + "; wait 0.5");
        assertTrue(text("lbl_connesso").endsWith("NON Connessa. VERIFICARE"));
        h.stop();
    }
}

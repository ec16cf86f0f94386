/*
 * Reads audits through a simulated BTDataKey. plugIn sets the key's operator code and the
 * machine's IRDA password. pickAnd opens act_scancoges, picks the key by its MAC, runs the given
 * steps and waits for the result popup. A reading with no stored IRDA password is refused, while
 * one taken after setting it stores the password in an ini and writes the audit raw to
 * Download/Obrenex and, with FS1 and NS1 lines added, to the VendingFile queue. The second test
 * changes the operator code and checks that the old code no longer unlocks.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.BTDataKey;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audit read through the BTDataKey (queued, reported by act_popup_obrenex) with the IRDA password, and the operator code. */
@RunWith(RobolectricTestRunner.class)
public class ObrenexTest {
    private final Host h = new Host();

    /** Picks the key in the picker, runs the steps on the reading screen and waits for the popup; returns its text. */
    private String pickAnd(String steps, Class<?> popup) {
        // The short wait lets the picker list the key before it is clicked by its MAC.
        h.script("start act_scancoges; wait 0.5; click " + BTDataKey.MAC + "; " + steps);
        // Polls in 100 ms steps, up to 100 times or about 10 s of scheduler time, until popup is
        // the current activity.
        for (int i = 0; i < 100 && !popup.isInstance(h.current()); i++) h.run(100);
        assertSame(popup, h.current().getClass());
        return ((TextView) h.view("lbl_popup_messaggi")).getText().toString();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void readsTheAuditOnceTheMachinesIrdaPasswordIsSet() throws Exception {
        // The machine expects IRDA password 1234, but the app has none stored yet.
        BTDataKey.plugIn("12345678", 1234);
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1");
        // no IRDA password: the machine refuses the key
        assertTrue(pickAnd("click button1", act_popup_obrenex.class).startsWith("ERRORE\nCodice Errore: ERR_BTDK_IRCODE\n"));

        // IRDA password set, then a reading: the password is stored and sent with the next reading
        h.step("click btn_ok_popup");
        String popup = pickAnd("menu Imposta Password IRDA; type dialog 1234; dialog Salva; click button1", act_popup_obrenex.class);
        // The password is saved under cogesnew in the IRDA ini.
        assertEquals("1234", File.ReadMap(File.getDirInternal(), "vendingmanagercogessecurityirda.ini").Get("cogesnew"));
        assertTrue(popup.startsWith("SUCCESSO\nSerial Number: " + BTDataKey.SERIAL + "\nCarica Batteria: 87%\n"));
        String name = starter._nome_files_obrenex_per_matricola;
        String audit = new String(Files.readAllBytes(Paths.get(BTDataKey.AUDIT)), "US-ASCII");
        // Download/Obrenex keeps the raw audit under a .ced name; the queued copy below adds the
        // FS1 and NS1 lines, with the current sack number.
        assertEquals(audit, File.ReadString(File.getDirRootExternal() + "/Download/Obrenex", name.replace(".vmg", ".ced")));
        assertEquals(audit + "FS1*INVIO*VALIDO\nNS1*SACCO*" + starter._numsacco + "\n", File.ReadString(File.getDirInternal() + "/VendingFile", name));
        // The serial is the first field after ID1*; for example, ID1*123*X gives 123.
        assertEquals(audit.split("ID1\\*")[1].split("\\*")[0], starter._matricola);
    }

    @Test
    public void changesTheOperatorCodeThenTheOldOneIsRefused() throws Exception {
        // 0 for the IRDA password, since this test uses only the operator code.
        BTDataKey key = BTDataKey.plugIn("12345678", 0);
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1");
        // Old code 12345678 goes in slot 1 and new code 87654321 in slot 2, and the boxes mark
        // slot 1 as old and slot 2 as new.
        String codes = "menu Imposta Codice Gestore; type edt_codicegestore 12345678; type edt_codicegestore2 87654321; "
                + "click cb_vecchio; click cb_nuovo2; click btn_salva_parametri";
        assertEquals("BTDataKey Configurata con SUCCESSO\nCodice Operatore Modificato\nNuovo Codice Gestore: 87654321\n"
                + "Clicca su questo messaggio per tornare nell'App", pickAnd(codes, act_popup_codicegestore_obrenex.class));
        assertEquals("87654321", key.operatorCode);
        // tipooperazione is back to 0 once the change has been made.
        assertEquals(0, starter._tipooperazione);

        // the same change again: 12345678 is no longer the key's code
        h.step("click btn_ok_popup");
        // The screen keeps the saved codes, so just saving repeats the same change, now with a
        // code the key no longer has.
        String popup = pickAnd("menu Imposta Codice Gestore; click btn_salva_parametri", act_popup_codicegestore_obrenex.class);
        assertTrue(popup.startsWith("ERRORE\nCodice Errore: ERR_BTDK_OPCODE_UNLOCK_FAIL\n"));
        assertEquals("87654321", key.operatorCode);
    }
}

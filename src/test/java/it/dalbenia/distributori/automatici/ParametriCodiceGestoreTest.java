/*
 * Checks act_parametri_codice_gestore_obrenex. A 7-digit code is refused and nothing is written,
 * and choosing the same slot as both old and new clears both boxes. A valid save writes the codes
 * and the chosen old and new codes, with their slot numbers, to the ini, sets
 * starter._tipooperazione to 1 and returns home. Opening the screen again reloads the saved
 * values.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operator codes screen saves the four codes and the old/new choice to vendingmanagercogessecurity2.ini. */
@RunWith(RobolectricTestRunner.class)
public class ParametriCodiceGestoreTest {
    /**
     * The ini file in the internal dir that this screen both reads and writes.
     */
    private static final String INI = "vendingmanagercogessecurity2.ini";

    @Test
    public void savesCodesAndChoiceAndRefusesAShortCode() throws Exception {
        // Stopped at the end of the test; there is no @After here.
        Host h = new Host();
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1; start act_parametri_codice_gestore_obrenex");

        // 7 digits: refused with a message, nothing written, the screen stays
        h.script("type edt_codicegestore 1234567; click btn_salva_parametri; dialog positive");
        // A refused save must not create the ini at all.
        assertFalse(File.Exists(File.getDirInternal(), INI));
        assertEquals("act_parametri_codice_gestore_obrenex", h.current().getClass().getSimpleName());

        // the same slot cannot be both old and new: both boxes are cleared
        h.script("type edt_codicegestore 12345678; type edt_codicegestore2 87654321; click cb_vecchio; click cb_nuovo; dialog positive");
        assertFalse(((CheckBox) h.view("cb_vecchio")).isChecked() || ((CheckBox) h.view("cb_nuovo")).isChecked());

        h.script("click cb_vecchio; click cb_nuovo2; click btn_salva_parametri");
        Map ini = File.ReadMap(File.getDirInternal(), INI);
        assertEquals("12345678", ini.Get("codice1"));
        assertEquals("87654321", ini.Get("codice2"));
        // Slot 3 was never typed, so it is saved as an empty string.
        assertEquals("", ini.Get("codice3"));
        assertEquals("12345678", ini.Get("vecchiocodice"));
        // The check keys store slot numbers: the old code is slot 1 and the new one slot 2.
        assertEquals("1", ini.Get("vecchiocodicecheck"));
        assertEquals("87654321", ini.Get("nuovocodice"));
        assertEquals("2", ini.Get("nuovocodicecheck"));
        assertEquals(1, starter._tipooperazione);
        assertEquals(act_scelta_chiave.class, h.current().getClass());

        // opened again, the screen shows what was saved
        h.step("start act_parametri_codice_gestore_obrenex");
        assertEquals("87654321", ((TextView) h.view("edt_codicegestore2")).getText().toString());
        assertTrue(((CheckBox) h.view("cb_vecchio")).isChecked() && ((CheckBox) h.view("cb_nuovo2")).isChecked());
        h.stop();
    }
}

/*
 * Reads the audit from a BT6000 adapter over DDCMP and covers its security code. startWith creates
 * an adapter that accepts the given code, and read() taps "Ritiro Dati" and returns the popup
 * text. The first test picks the adapter in the scan screen and enters 4321, which is saved as
 * btcode. The read succeeds, its file is queued and copied to Download, and the serial reaches
 * starter. The second test enters an empty code, which is not saved, then a code the machine
 * rejects with error 8, which queues nothing.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.Bt6000Adapter;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audit read from the BT6000 adapter over DDCMP (queued, reported by act_popup_bt6000) and the security code. */
@RunWith(RobolectricTestRunner.class)
public class Bt6000Test {
    /**
     * The ini file in which the reading screen stores the security code under btcode.
     */
    private static final String INI = "vendingmanagerbtsecurity.ini";
    private final Host h = new Host();
    private Bt6000Adapter adapter;

    private void startWith(int machineCode) throws Exception {
        adapter = new Bt6000Adapter(machineCode);
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1");
    }

    /** Taps "Ritiro Dati" and waits for the popup; returns its text. */
    private String read() {
        h.step("click button1");
        // Waits up to 300 h.run(100) rounds; the assertSame that follows fails if the popup never
        // became current.
        for (int i = 0; i < 300 && !(h.current() instanceof act_popup_bt6000); i++) h.run(100);
        assertSame(act_popup_bt6000.class, h.current().getClass());
        return ((TextView) h.view("lbl_popup_messaggi")).getText().toString();
    }

    @After
    public void tearDown() {
        h.stop();
        adapter.unplug();
    }

    @Test
    public void readsTheAuditFromThePickedAdapter() throws Exception {
        startWith(4321);
        // the picker lists the adapter found by discovery; picking it opens the reading screen, which asks the code first
        h.script("start act_scanbt6000; click " + Bt6000Adapter.NAME + "; type dialog 4321; dialog positive");
        assertSame(act_autorizzato_bt6000.class, h.current().getClass());
        assertEquals("4321", File.ReadMap(File.getDirInternal(), INI).Get("btcode"));

        assertTrue(read().startsWith("DATI RITIRATI CON SUCCESSO"));
        // The queued file's name is taken from starter, which the read sets.
        String name = starter._nome_files_bt6000_per_matricola;
        String audit = new String(Files.readAllBytes(Paths.get(Bt6000Adapter.AUDIT)), "US-ASCII");
        assertEquals(audit + "FS1*INVIO*VALIDO\nNS1*SACCO*" + starter._numsacco + "\n", File.ReadString(File.getDirInternal() + "/VendingFile", name));
        // Besides the queue, a copy of the same name lands in Download on external storage.
        assertTrue(File.Exists(File.getDirRootExternal() + "/Download", name));
        assertEquals("BT60001234", starter._matricola);
        h.step("click btn_ok_popup");
        // Dismissing the popup returns to the reading screen, not to home.
        assertSame(act_autorizzato_bt6000.class, h.current().getClass());
    }

    @Test
    public void refusesAnEmptyCodeAndReportsACodeTheMachineRefuses() throws Exception {
        startWith(4321);
        // Gives the screen an adapter without going through the picker.
        starter._mac_bt6000 = "BT6000";
        // An empty code is confirmed, then the next dialog is dismissed as well.
        h.script("start act_autorizzato_bt6000; type dialog; dialog positive; dialog positive");
        // No ini means the empty code was not stored.
        assertFalse(File.Exists(File.getDirInternal(), INI));

        h.script("menu Imposta Security Code; type dialog 1234; dialog positive");
        String popup = read();
        // 1234 differs from the 4321 the adapter was created with, hence error 8.
        assertTrue(popup.startsWith("ERRORE\nCodice Errore: 8\nPassword Errata"));
        assertEquals(0, File.ListFiles(File.getDirInternal() + "/VendingFile").getSize());
    }
}

/*
 * Tests reading a BlueRed kit's audit and saving the kit's parameters. A simulated BlueRedKit
 * stands in for the device, and Host drives the app's screens with scripted clicks and typing. The
 * assertions check screen text, the files queued under VendingFile, and fields that starter shares
 * across screens. Each test calls start() first, because tearDown stops the host and unplugs the
 * kit that start() creates.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.BlueRedKit;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audit read from a BlueRed kit through the SDK (queued, reported by act_popup_bluered) and its parameters. */
@RunWith(RobolectricTestRunner.class)
public class BlueRedTest {
    private static final String INI = "vendingmanagerbluered.ini";
    private final Host h = new Host();
    private BlueRedKit kit;

    private void start() throws Exception {
        // The kit accepts 12345678, the password typed in the parameters below; typing 87654321
        // later gets WRONG_PASSWORD.
        kit = new BlueRedKit(BlueRedKit.PORTABLE, 12345678);
        h.quiet = true;
        // The licence has to be verified before the BlueRed screens can be reached.
        h.start().script("click btn_verificalicenza; wait 1");
    }

    private String intro() {
        return ((TextView) h.view("lbl_intro")).getText().toString();
    }

    @After
    public void tearDown() {
        h.stop();
        kit.unplug();
    }

    @Test
    public void readsTheAuditAndReportsAWrongPassword() throws Exception {
        start();
        // Clicking the kit's MAC selects the device, which is why starter then holds that MAC.
        h.script("click pnl_bluered; wait 1; click " + BlueRedKit.MAC
                + "; type edt_nomeoperatore OPERATORE1; type edt_numeroterminale 001; type edt_password 12345678; click btn_salva_parametri");
        assertEquals(BlueRedKit.MAC, starter._mac_bluered);

        h.step("click button1");
        // Polls up to 100 times until the popup is current; if it never appears, the loop just
        // ends and the next assertion fails.
        for (int i = 0; i < 100 && !(h.current() instanceof act_popup_bluered); i++) h.run(100);
        assertTrue(((TextView) h.view("lbl_popup_messaggi")).getText().toString().startsWith("SUCCESS"));
        List queued = File.ListFiles(File.getDirInternal() + "/VendingFile");
        assertEquals(1, queued.getSize());
        String name = (String) queued.Get(0);
        // The queued name is the kit code, an underscore, 14 digits and .vmg.
        assertTrue(name, name.matches(BlueRedKit.CODE + "_\\d{14}\\.vmg"));
        String audit = new String(Files.readAllBytes(Paths.get(BlueRedKit.AUDIT)), "US-ASCII");
        // The queued file is the kit's raw audit plus two appended records: the send flag and the
        // bag number taken from starter._numsacco.
        assertEquals(audit + "FS1*INVIO*VALIDO\nNS1*SACCO*" + starter._numsacco + "\n", File.ReadString(File.getDirInternal() + "/VendingFile", name));
        assertEquals("SMU0123456", starter._matricola);

        h.step("click btn_ok_popup"); // the SDK's disconnect after the read is no lost device
        assertEquals("Stato: NONE", ((TextView) h.view("lbl_status")).getText().toString());

        // the kit refuses another password: the error popup, nothing queued
        h.script("menu Imposta Parametri Code; type edt_password 87654321; click btn_salva_parametri; click button1");
        for (int i = 0; i < 100 && !(h.current() instanceof act_popup_bluered); i++) h.run(100);
        assertTrue(((TextView) h.view("lbl_popup_messaggi")).getText().toString().startsWith("ERRORE\nCodice Errore: WRONG_PASSWORD"));
        // Still one file, so the refused read queued nothing.
        assertEquals(1, File.ListFiles(File.getDirInternal() + "/VendingFile").getSize());
    }

    @Test
    public void savesTheParametersTheSdkChecks() throws Exception {
        start();
        // Sets the MAC directly, skipping the device picker used in the other test.
        starter._mac_bluered = BlueRedKit.MAC;
        // without parameters the reading screen opens the parameters screen; a 2-digit terminal is saved, the SDK refuses it
        h.script("start act_autorizzato_bluered; type edt_nomeoperatore OPERATORE1; type edt_numeroterminale 01; type edt_password 12345678; click btn_salva_parametri");
        assertSame(act_autorizzato_bluered.class, h.current().getClass());
        // The two-digit terminal is saved, but the SDK refuses it, so the reading screen shows the
        // parameter error.
        assertEquals("Parametri Errati\nSettare Parametri", intro());

        h.script("menu Imposta Parametri Code");
        // The operator name was kept from the first save, so only the terminal is retyped.
        assertEquals("OPERATORE1", ((TextView) h.view("edt_nomeoperatore")).getText().toString());
        h.script("type edt_numeroterminale 001; click btn_salva_parametri");
        Map ini = File.ReadMap(File.getDirInternal(), INI);
        assertEquals("OPERATORE1", ini.Get("nomeoperatore"));
        assertEquals("001", ini.Get("numeroterminale"));
        assertEquals("12345678", ini.Get("password"));
        // Once all three values are valid, the intro tells the user to start the data pickup.
        assertEquals("BlueRed Attivata tocca il tasto\nRitiro Dati", intro());
    }
}

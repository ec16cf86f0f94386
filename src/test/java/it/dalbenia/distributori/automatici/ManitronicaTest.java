/*
 * Checks act_manitronica against a simulated Bluetooth device. The first open asks for the system
 * password and stores it in manitronicapass.txt. The device search lists only the expected device,
 * and a data pickup writes the device's totals as one EVA-DTS file to both the VendingFile queue
 * and Download. A second open sends the stored password without asking, and the neutral button in
 * the PASSWORD menu leaves the stored value unchanged.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.ManitronicaDevice;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The system password asked at the first start and kept; the device's totals queued as EVA-DTS. */
@RunWith(RobolectricTestRunner.class)
public class ManitronicaTest {
    @Test
    public void passwordThenReadQueuesEvaDts() throws Exception {
        // Sets up the simulated device with password 1234; the instance itself is not kept.
        new ManitronicaDevice(1234);
        // A second paired device whose name does not fit the filter, so the list must still hold
        // only one entry.
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:0B:CE:00:00:01"); // paired, not listed: "MAN" only
        shadowOf(other).setName("manitronica 02");
        // The bonded set is copied before adding to it, so the devices already paired stay and the
        // extra one sits alongside them.
        Set<BluetoothDevice> paired = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        paired.add(other);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
        Host h = new Host();
        h.quiet = true;
        // start returns the Host, so script can be chained on it.
        h.start().script("click btn_verificalicenza; wait 1");
        // no password file, create asks for it and this session sends it; the device answers with its totals
        h.script("start act_manitronica; type dialog 1234; dialog positive; click btn_cerca; click " + ManitronicaDevice.MAC + "; wait 0.5");
        assertEquals(1, ((ListView) h.view("lsw_dispositivi")).getCount());
        assertEquals("CONNESSO " + ManitronicaDevice.NAME, ((TextView) h.view("lbl_stato")).getText().toString());
        String queue = File.getDirInternal() + "/VendingFile";
        // The queue must be empty before the pickup, so any file found afterwards was written by
        // it.
        assertFalse(File.ListFiles(queue).getSize() > 0);
        h.script("click btn_ritiro; dialog SI; wait 1");
        assertEquals("DATI RITIRATI", ((TextView) h.view("lbl_stato")).getText().toString());
        // Since the queue was empty before, the first file listed is the one the pickup wrote.
        String name = (String) File.ListFiles(queue).Get(0);
        assertEquals("ID1*004711*\nEA3*0*0*0*0*0*0*\nVA1*4615*\nCA2*3575*0*0*0*0*\nDA2*1040*\nDA4*2000*\n"
                + "CA3*0*0*0*0*3250*0*0*0*0*0*0*0*\nCA10*0*0*0*0*\nDXE*1*1*\n", File.ReadString(queue, name));
        // The same content is also written to the external Download folder under the same name.
        assertEquals(File.ReadString(queue, name), File.ReadString(File.getDirRootExternal() + "/Download", name));

        // Cancel from the menu keeps the password; opened again the screen sends the stored one
        h.script("menu PASSWORD; type dialog 99; dialog neutral");
        assertEquals("1234", File.ReadString(File.getDirInternal(), "manitronicapass.txt"));
        // No password dialog this time: the stored 1234 is sent and the pickup succeeds again.
        h.script("start act_manitronica; click btn_cerca; click " + ManitronicaDevice.MAC + "; wait 0.5; click btn_ritiro; dialog SI; wait 1");
        assertEquals("DATI RITIRATI", ((TextView) h.view("lbl_stato")).getText().toString());
        h.stop();
    }
}

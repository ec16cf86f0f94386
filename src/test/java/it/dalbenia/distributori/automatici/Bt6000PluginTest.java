/*
 * Covers reading a BT6000 adapter through an external plugin activity, which does the talking to
 * the adapter instead of the app. The search dialog picks the adapter, and its name is kept under
 * nomedevice in the datibt6000 map. The password set from the menu is saved beside it and survives
 * picking the adapter again. Tapping btn_prelievodati sends an intent carrying both; the returned
 * audit is queued. A name the plugin cannot reach shows an error and queues nothing.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.Bt6000Adapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** act_autorizzato2_bt6000 with a BT6000 in range and the PayDDCMP plugin stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Bt6000PluginTest {
    @Test
    public void findsTheAdapterSetsThePasswordAndReadsThroughThePlugin() throws Exception {
        Host h = new Host();
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1; start act_autorizzato2_bt6000");
        // The adapter is created with 4321, the same value typed as the password below.
        Bt6000Adapter bt6000 = new Bt6000Adapter(4321); // the plugin, not the app, talks to it
        String in = File.getDirInternal(), queue = in + "/VendingFile";

        // the search finds the adapter; the one picked is remembered
        h.script("click cercabt6000; dialog " + Bt6000Adapter.NAME);
        assertEquals(Bt6000Adapter.NAME, File.ReadMap(in, "datibt6000").Get("nomedevice"));
        assertEquals(Bt6000Adapter.NAME, ((TextView) h.view("lbl_bt6000")).getText().toString());

        // the plugin password is saved beside the name
        h.script("menu Imposta Password; type dialog 4321; dialog Conferma");
        Map m = File.ReadMap(in, "datibt6000");
        assertEquals("4321", m.Get("password"));
        assertEquals(Bt6000Adapter.NAME, m.Get("nomedevice"));
        // picking the adapter again keeps the password
        h.script("click cercabt6000; dialog " + Bt6000Adapter.NAME);
        assertEquals("4321", File.ReadMap(in, "datibt6000").Get("password"));

        // the plugin reads the adapter named; its audit is stamped and queued
        h.step("click btn_prelievodati");
        // The last outgoing intent is the one sent by the tap just made.
        Intent req = h.outgoing.get(h.outgoing.size() - 1);
        assertEquals("it.solvanor.payddcmp/it.solvanor.payddcmp.MainActivity", req.getComponent().flattenToString());
        assertEquals(Bt6000Adapter.NAME, req.getStringExtra("BT6000_DEVICE_NAME"));
        // The password is sent as an int, so the "4321" saved in the map arrives as 4321; 0 is
        // only the default for a missing extra.
        assertEquals(4321, req.getIntExtra("PASSWORD", 0));
        assertEquals(1, File.ListFiles(queue).getSize());
        String name = (String) File.ListFiles(queue).Get(0);
        assertTrue(name.startsWith("BT6000") && name.endsWith(".vmg"));
        // The content holds the adapter's ID1 field and ends with the trailer, whose sack number
        // is empty here.
        assertTrue(File.ReadString(queue, name).contains("ID1*BT60001234") && File.ReadString(queue, name).endsWith("FS1*INVIO*VALIDO\nNS1*SACCO*\n"));

        // a name the plugin cannot reach: its error is shown, nothing queued
        act_autorizzato2_bt6000._nomedevice = "BT6000-0000";
        h.script("click btn_prelievodati; dialog positive");
        // Still one file: the failed read added nothing to the queue.
        assertEquals(1, File.ListFiles(queue).getSize());
        bt6000.unplug();
        h.stop();
    }
}

package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.apps.ExternalApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** act_ziwi with the Ziwi app stand-in: settings and links, STITCH audit, jsPay audit, no audit. */
@RunWith(RobolectricTestRunner.class)
public class ZiwiTest {
    @Test
    public void settingsAndAudits() throws Exception {
        Host h = new Host();
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1; start act_ziwi");
        String in = File.getDirInternal(), queue = in + "/VendingFile";

        // the settings are saved in datiziwi and read back when the screen opens again
        h.script("menu Security Irda; type dialog 1234; dialog Conferma; menu Key jsPay; type dialog K-42; dialog Conferma");
        Map m = File.ReadMap(in, "datiziwi");
        assertEquals("1234", m.Get("securityirda"));
        assertEquals("K-42", m.Get("key"));
        // Zeroing the static before the screen reopens shows that 1234 is read back from datiziwi,
        // not left over from the dialog.
        act_ziwi._securityirda = 0;
        h.step("start act_ziwi");
        assertEquals(1234, act_ziwi._securityirda);
        assertEquals("K-42", act_ziwi._key);
        h.script("click btn_jsweb; menu Download plugin Ziwi");
        // The two links are the last two intents in click order: jsweb first, then the store page.
        assertEquals("https://www.jsweb.it/login.aspx", h.outgoing.get(h.outgoing.size() - 2).getDataString());
        assertEquals("market://details?id=sv.ziwi&hl=it&gl=US", h.outgoing.get(h.outgoing.size() - 1).getDataString());

        // the machine refuses the security code 1234 (its own is 0): NON RITIRATO, nothing queued
        h.script("click btn_irda; dialog positive");
        assertEquals(0, File.ListFiles(queue).getSize());

        // STITCH at 57600 baud (code 96) to a machine whose code is 1234: the audit is stamped and queued
        ExternalApps.security = 1234;
        h.step("click btn_irda");
        Intent req = h.outgoing.get(h.outgoing.size() - 1);
        assertEquals("GetEVA_Stitch", req.getStringExtra("ACTION"));
        // The baud rate goes as code 96 under the extra named BOUDRATE as spelled, next to the
        // saved security code.
        assertEquals(96, req.getIntExtra("BOUDRATE", 0));
        assertEquals(1234, req.getIntExtra("IRDA_SECURITY", 0));
        assertEquals(1, File.ListFiles(queue).getSize());
        String audit = File.ReadString(queue, (String) File.ListFiles(queue).Get(0));
        // The stamp lines follow the audit's closing DXE line directly.
        assertTrue(audit.contains("ID1*ZW00471102") && audit.endsWith("DXE*1*1\nFS1*INVIO*VALIDO\nNS1*SACCO*\n"));

        // jsPay with the saved key (the file name has the second in it)
        h.script("wait 1; click btn_jspay");
        req = h.outgoing.get(h.outgoing.size() - 1);
        assertEquals("sv.ziwi/sv.ziwi.ExternalCall", req.getComponent().flattenToString());
        assertEquals("K-42", req.getStringExtra("KEY"));
        assertTrue(req.getBooleanExtra("RESETEVACOUNTER", false));
        assertEquals(2, File.ListFiles(queue).getSize());

        // no machine answered: NON RITIRATO, nothing queued
        ExternalApps.machine = null;
        h.script("wait 1; click btn_irda; dialog positive");
        assertEquals(2, File.ListFiles(queue).getSize());
        h.stop();
    }
}

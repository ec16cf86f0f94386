/*
 * Changes the company code through the IR screen's IMPOSTA CODICE CLIENTE menu. The new code must
 * reach starter and codiceazienda.ini, and a new home screen must open. INVIATI must then load a
 * page whose URL carries the new code.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import anywheresoftware.b4a.objects.streams.File;
import it.dalbenia.distributori.automatici.devices.IrHead;
import it.dalbenia.distributori.automatici.devices.ShadowIrNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Menu IMPOSTA CODICE CLIENTE of the IR screen changes the terminal's company code; home starts again with it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quanevo.irlib", shadows = ShadowIrNative.class)
public class CodiceClienteTest {
    @Test
    public void newCodeSavedAndSentByHome() throws Exception {
        Host h = new Host();
        h.quiet = true;
        IrHead.plugIn();
        h.start();
        h.script("click btn_verificalicenza; wait 1");
        // The home instance is kept so that it can be compared with the screen that follows.
        Object home = h.current();
        h.script("click pnl_irda; wait 1; menu IMPOSTA CODICE CLIENTE; type dialog AZ777; dialog Salva; wait 1");

        assertSame(act_scelta_chiave.class, h.current().getClass());
        // A different instance shows that home was started again, not merely resumed.
        assertNotSame(home, h.current());
        assertEquals("AZ777", starter._codiceazienda);
        assertEquals("AZ777", File.ReadString(File.getDirInternal(), "codiceazienda.ini"));
        h.step("click INVIATI");
        // Uses the last URL loaded into webview1 to see which code home now sends.
        assertTrue(shadowOf((WebView) h.view("webview1")).getLastLoadedUrl().contains("codiceazienda=AZ777"));
        h.stop();
    }
}

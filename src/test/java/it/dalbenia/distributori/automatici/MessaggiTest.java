/*
 * Sets starter's result fields by hand and opens act_popup to check its text, which is joined line
 * by line, and its background: red when coloraerrore is si, green otherwise. Tapping the message
 * or OK returns home. It then queues an audit and calls starter's onTaskRemoved, which must bring
 * up act_messaggio; a tap on that screen goes back home.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result screen act_popup (what a reading left in starter, red on error) and act_messaggio (unsent audits at task removal). */
@RunWith(RobolectricTestRunner.class)
public class MessaggiTest {
    private final Host h = new Host();

    /**
     * Reads a view's background colour; it throws if the background is not a ColorDrawable.
     */
    private int color(String view) {
        return ((ColorDrawable) h.view(view).getBackground()).getColor();
    }

    @Test
    public void popupShowsTheOutcomeAndMessaggioTheUnsentFiles() throws Exception {
        h.quiet = true;
        h.start().script("click btn_verificalicenza; wait 1");
        // With an empty status, the message holds only the error, battery and action, one per
        // line.
        starter._status = "";
        starter._codiceerrore = "ERRORE DI TIMEOUT";
        starter._valorebatteria = "Carica Batteria: 80%";
        starter._azione = "Clicca su questo messaggio per tornare nell'App";
        starter._coloraerrore = "si";
        h.step("start act_popup");
        assertEquals("ERRORE DI TIMEOUT\nCarica Batteria: 80%\nClicca su questo messaggio per tornare nell'App",
                ((TextView) h.view("lbl_popup_messaggi")).getText().toString());
        // Opaque red in ARGB, with FF as the alpha.
        assertEquals(0xFFC62828, color("pnldialog"));
        h.step("click lbl_popup_messaggi");
        assertSame(act_scelta_chiave.class, h.current().getClass());

        // a success is green and closes with OK
        starter._status = "SUCCESSO";
        starter._coloraerrore = "no";
        h.step("start act_popup");
        // Opaque green, for the success case.
        assertEquals(0xFF2E7D32, color("pnldialog"));
        h.step("click btn_ok_popup");
        assertSame(act_scelta_chiave.class, h.current().getClass());

        // the app is swiped away with an audit still queued: the warning screen, closed by a tap
        new java.io.File(h.app.getFilesDir(), "VendingFile").mkdirs();
        Files.write(new java.io.File(h.app.getFilesDir(), "VendingFile/a.vmg").toPath(), "DXS*1\n".getBytes());
        // Called directly with a null intent, as if the app were swiped away; the 300 ms run lets
        // the warning screen start.
        starter.mostCurrent.onTaskRemoved(null);
        h.run(300);
        assertSame(act_messaggio.class, h.current().getClass());
        h.step("click label1");
        assertSame(act_scelta_chiave.class, h.current().getClass());
        h.stop();
    }
}

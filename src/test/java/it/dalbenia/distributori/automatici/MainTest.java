/*
 * Starts the app through h as a launcher would, then checks main's first layout and the identity
 * that starter loads. The IMEI and serial come from the values set on h before start, the server
 * address from h's server, and codiceazienda keeps its initial value when none is given. The
 * @After hook stops the Host even when an assertion fails.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: main, launched as Android would, shows lay_inizio and loads the terminal identity into starter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTest {
    private final Host h = new Host();

    @After
    public void stop() {
        // Runs after the test whether it passes or fails, so the Host never outlives it.
        h.stop();
    }

    @Test
    public void showsLayInizioAndReadsTheIdentity() throws Exception {
        h.quiet = true;
        h.imei = "356938035643809";
        h.seriale = "7";
        // null, so no codiceazienda.ini is provided, as the last assertion relies on.
        h.codiceazienda = null;
        h.start();
        assertSame(main.class, h.current().getClass());
        assertTrue(h.view("imageview1").isShown());
        assertEquals("VERIFICA LICENZA", ((Button) h.view("btn_verificalicenza")).getText().toString());
        assertEquals("356938035643809", starter._imei);
        // seriale is given as the text 7, but starter holds it as the number 7.
        assertEquals(7, starter._seriale);
        assertEquals(h.server.url, starter._servervmanager);
        // codiceazienda.ini not placed: the value stays as starter's globals set it
        assertEquals("", starter._codiceazienda);
    }
}

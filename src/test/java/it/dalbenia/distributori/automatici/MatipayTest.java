/*
 * Exercises act_matipay together with service_matipay against the server that h runs. A pickup
 * request is first checked on the client, then appears as one properties file per request under
 * the terminal's folder, and the service lists it back. Status polling reads the .esito answer
 * files and the names in distributori.properties from the same data folder, and recolours each
 * row's LED until no request is open. Every test builds its own Host, reaches the screen from home
 * through start(), and stops the Host at the end.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** act_matipay + service_matipay with the company-server stand-in: request, status polling, web login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatipayTest {
    private final Host h = new Host();

    /**
     * The folder holding one file per request for this terminal, named by its IMEI; list() returns
     * null while the folder does not exist.
     */
    private File requests() {
        return new File(h.serverData, h.imei + "/matipay");
    }

    /**
     * Passes the licence check to reach home, then opens the panel; the waits give the screen and
     * its service time to start.
     */
    private void start() throws Exception {
        h.quiet = true;
        h.start();
        h.script("click btn_verificalicenza; wait 1; click pnl_matipay; wait 1");
    }

    /**
     * The text of the dialog's standard message view, so a dialog must be showing.
     */
    private String message() {
        return ((TextView) h.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Works only while the background is a plain ColorDrawable; any other drawable makes the cast
     * fail.
     */
    private static int color(Object view) {
        return ((ColorDrawable) ((View) view).getBackground()).getColor();
    }

    @Test
    public void requestReachesServerAndIsListed() throws Exception {
        start();
        act_matipay a = (act_matipay) h.current();
        assertEquals(h.imei, text(a._lbl_imei.getObject()));

        // refused in order: no id, no coordinates, accuracy over 100 m; nothing reaches the server
        h.step("click btn_ritiro");
        assertEquals("Campo IdTelemetria Obbligatorio", message());
        h.script("dialog positive; type edt_coddis 40012345; click btn_ritiro");
        assertEquals("Coordinate non presenti", message());
        h.step("dialog positive");
        // The gps step takes latitude, longitude and accuracy; an accuracy of 150 m is over the
        // 100 m limit.
        h.script("gps 45.46 9.19 150; click btn_ritiro");
        assertEquals("Precisione Geolocalizzazione Inferiore a metri 100", message());
        h.step("dialog positive");
        // null means the request folder was never created, so none of the refused requests reached
        // the server.
        assertNull(requests().list());

        // An accuracy of 12 m is within the limit, so the precision label turns green.
        h.script("wait 1; gps 45.47 9.19 12");
        assertEquals(Color.GREEN, ((TextView) a._lbl_precisione.getObject()).getCurrentTextColor());
        h.script("click btn_ritiro; wait 1");
        assertEquals("Richiesta di ritiro dati inoltrata per 40012345", message());
        h.step("dialog positive");
        // The request file is in properties format, so its fields can be read back by key.
        Properties r = new Properties();
        try (FileInputStream in = new FileInputStream(requests().listFiles()[0])) {
            r.load(in);
        }
        assertEquals("40012345", r.getProperty("idtelemetria"));
        assertEquals("45.47", r.getProperty("lat"));
        assertEquals(h.codiceazienda, r.getProperty("codiceazienda"));
        // the service started after the request lists it back as forwarded
        assertEquals(1, a._clv_ritiri._items.size());
        assertEquals("40012345", text(a._lbl_coddis.getObject()));
        assertEquals("RICHIESTA INOLTRATA", text(a._lbl_statodisp.getObject()));
        h.stop();
    }

    @Test
    public void pollingFollowsTheAnswers() throws Exception {
        // Two open requests, with statoeseguito=0 and an empty risposta, are in place before start
        // so that the first poll finds them.
        requests().mkdirs();
        for (String id : new String[] {"111", "222"})
            Files.write(new File(requests(), id + ".properties").toPath(),
                    ("idtelemetria=" + id + "\ncoddis=" + id + "\ntiporitiro=APP\nstatoeseguito=0\nrisposta=\n").getBytes());
        // Gives request 222 a machine name; 111 has none.
        Files.write(new File(h.serverData, "distributori.properties").toPath(), "222=Caffe Hall\n".getBytes());
        start();
        act_matipay a = (act_matipay) h.current();
        assertTrue(ShadowToast.showedToast("matipay"));
        assertEquals(2, a._clv_ritiri._items.size());
        // The single status labels show request 222, with its name taken from
        // distributori.properties.
        assertEquals("Caffe Hall", text(a._lbl_nomedis.getObject()));
        assertEquals("RICHIESTA INOLTRATA", text(a._lbl_statodisp.getObject()));
        assertEquals(Color.YELLOW, color(a._pnl_led.getObject()));

        // one answer: the next poll (5 s) still runs since a request is open, and the row turns red
        Files.write(new File(requests(), "222.esito").toPath(), "ERRORE TELEMETRIA".getBytes());
        // 5500 ms covers one 5 s poll with some margin.
        h.run(5500);
        assertEquals("ERRORE TELEMETRIA", text(a._lbl_statodisp.getObject()));
        assertEquals(Color.RED, color(a._pnl_led.getObject()));

        // the last answer: green, nothing open, polling stops
        Files.write(new File(requests(), "111.esito").toPath(), "OK".getBytes());
        h.run(5500);
        // Child 4 of the first row's panel is its LED, which turns green after the OK answer.
        View first = ((android.view.ViewGroup) a._clv_ritiri._items.get(0)).getChildAt(4);
        assertEquals(Color.GREEN, color(first));
        // Polling has stopped, so another 5.5 s passes with no new toast.
        int toasts = ShadowToast.shownToastCount();
        h.run(5500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        h.stop();
    }

    @Test
    public void opensMatipayLoginInTheBrowser() throws Exception {
        start();
        // The button is found by its text; the intent it sends out opens the login page in the
        // browser.
        h.step("click ACCEDI A MATIPAY");
        assertEquals("https://vendingapp.matipay.com/smart-vending-webapp/login", h.outgoing.get(h.outgoing.size() - 1).getDataString());
        h.stop();
    }
}

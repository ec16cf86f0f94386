/*
 * Covers COORDINATE on home: the GPS fix is shown, kept in starter and stamped into pending
 * audits, which are then sent. Beforehand the test stores a route code, queues an audit already
 * stamped, and enters one audit by hand. Button1 stays disabled until a fix arrives. The server
 * must then hold both files. The old one is unchanged, while the manual one carries the route,
 * latitude, longitude, source and creation date, and the local queue is empty.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import anywheresoftware.b4a.objects.streams.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** COORDINATE on home: the GPS fix shown and kept, stamped once into each pending audit, which then goes to the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoordinateTest {
    private final Host h = new Host();

    private String text(String view) {
        return ((TextView) h.view(view)).getText().toString();
    }

    @Test
    public void fixStampedIntoPendingAuditsAndSent() throws Exception {
        h.quiet = true;
        // A fresh server folder, so the two files counted later are the only ones this run sent.
        h.serverData = Files.createTempDirectory("server").toFile();
        h.start();
        String in = h.app.getFilesDir().getPath(), queue = in + "/VendingFile";
        // the route the web app saved, an audit stamped at an earlier capture, and one entered by hand
        File.WriteString(in, "datiperc.txt", "codperc=PERC7\n");
        // Already holds LT1, LG1 and TC1, so it must come back from the server unchanged rather
        // than stamped again.
        File.WriteString(queue, "vecchio.vmg", "ID1*999\nLT1*44.1*\nLG1*8.2*\nTC1*GPS*\n");
        h.script("click btn_verificalicenza; wait 1; click btn_inserimento_manuale; type fle_matricola 111; "
                + "type fle_dataora_prelievodati 15/12/2026 10:00; type fle_totale_venduto 1; type fle_totale_incassato 1; click btn_salva");

        h.script("click btn_coord; wait 1");
        // Disabled until a fix arrives, so coordinates cannot be stamped without one.
        assertFalse(h.view("button1").isEnabled());
        h.script("gps 45.4642 9.19 12; wait 0.5");
        assertEquals("45.4642 9.19 Precisione: 12 m", text("label_lat") + " " + text("label_lng") + " " + text("label_prec0"));
        h.script("click button1; wait 2");
        assertEquals("45.4642", starter._latitudine);

        Map<String, String> sent = new TreeMap<>();
        for (Path p : Files.newDirectoryStream(h.serverData.toPath().resolve(h.imei + "/inviati")))
            sent.put(p.getFileName().toString().replaceFirst("^\\d+_", ""), new String(Files.readAllBytes(p), "UTF-8"));
        assertEquals(2, sent.size());
        assertEquals("ID1*999\nLT1*44.1*\nLG1*8.2*\nTC1*GPS*\n", sent.remove("vecchio.vmg"));
        String audit = sent.values().iterator().next();
        // Requires, in order: the route line with PERC7 from datiperc.txt, the fix's latitude and
        // longitude, the GPS source, then a date and time line.
        assertTrue(audit, audit.startsWith("ID1*111\n") && audit.contains("\nFS0*MANUALE\n")
                && audit.matches("(?s).*\nPRC\\*PERC7\\*\nLT1\\*45.4642\\*\nLG1\\*9.19\\*\nTC1\\*GPS\\*\nFS2\\*DATACREAZIONE\\*\\d{4}-\\d\\d-\\d\\d\\*\\d\\d:\\d\\d:\\d\\d\n"));
        // An empty queue shows that each file was deleted after the server took it.
        assertEquals(0, new java.io.File(queue).list().length);
        h.stop();
    }
}

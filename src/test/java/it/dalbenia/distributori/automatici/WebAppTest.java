package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import anywheresoftware.b4a.objects.streams.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The web app act_webapp with the company-server stand-in: the host's browser fetches the page, its buttons
 * are pressed with the host's page step, and the JavaScript the app sends back to the page is read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Browser.class)
public class WebAppTest {
    private final Host h = new Host();
    private WebView web;

    private String page(String button) {
        h.step("page " + button);
        h.run(1000);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The web engine passes a page's request for resources: those granted, or null when denied. */
    private String[] ask(String origin, String[] resources) {
        String[][] answer = {{"unanswered"}};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse(origin); }
            public String[] getResources() { return resources; }
            public void grant(String[] granted) { answer[0] = granted; }
            public void deny() { answer[0] = null; }
        });
        return answer[0];
    }

    private Intent last() {
        return h.outgoing.get(h.outgoing.size() - 1);
    }

    @Test
    public void webApp() throws Exception {
        String in = h.app.getFilesDir().getPath();
        h.quiet = true;
        h.serverData = Files.createTempDirectory("server").toFile();
        java.io.File docs = new java.io.File(h.serverData, "download"); // documents the page offers
        docs.mkdirs();
        Files.write(new java.io.File(docs, "listino.pdf").toPath(), "%PDF-1.4 listino".getBytes("UTF-8"));
        Files.write(new java.io.File(docs, "fattura.pst").toPath(), "<CENTRATO>FATTURA 1</CENTRATO>".getBytes("UTF-8"));
        h.start();
        h.script("click btn_verificalicenza; wait 1; click btn_vmanager");

        // the page of the company's server, told the app's version; links to the dialer and maps leave the app
        assertSame(act_webapp.class, h.current().getClass());
        web = (WebView) act_webapp.mostCurrent._webview1.getObject();
        assertEquals(h.server.url + "/mobile/framemenu.php#codiceazienda=AZ001&imei=" + h.imei + "&flgB4A=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("vManager", web.getTitle());
        assertEquals("versioneVapp(' " + h.app.getPackageManager().getPackageInfo(h.pkg, 0).versionName + "')", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://0612345"));
        h.run(200);
        assertEquals("tel:0612345", last().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://x.example/maps?daddr=45.1,9.2");
        h.run(200);
        assertEquals("https://maps.google.com/maps?daddr=45.1,9.2", last().getDataString());

        // the server's page gets the camera it asks for; another site's page, or another resource, is denied
        String[] camera = {android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        assertArrayEquals(camera, ask(h.server.url + "/", camera));
        assertNull(ask("https://x.example/", camera));
        assertNull(ask(h.server.url + "/", new String[] {android.webkit.PermissionRequest.RESOURCE_MIDI_SYSEX}));

        // the route code is kept; closing the route reports the files still to send
        page("salvaperc PERC7");
        assertEquals("PERC7", File.ReadMap(in, "datiperc.txt").Get("codperc"));
        File.WriteString(in + "/VendingFile", "a.vmg", "DXS*1");
        File.WriteString(in + "/VendingFile", "b.vmg", "DXS*2");
        assertEquals("numfiledainviareB4A('2')", page("chiudipercorso"));

        // the test photo placed in the phone's download folder is uploaded
        h.step("put src/main/assets/logo.png download/miafoto.png");
        page("inviafoto");
        assertEquals("Imagen Cargada.", ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(h.serverData, "upload/miafoto.png").isFile());

        // a barcode read by the camera goes to the page
        h.step("barcode MAC-0042");
        assertEquals("barcodeletto('MAC-0042')", page("apribarcode"));

        // the camera app takes the photo into the shared folder; the page gets it with its own data
        String js = page("takepicture {\"numerofoto\":\"3\"}");
        assertTrue(js.startsWith("salvafotodab4a({") && js.contains("\"numerofoto\":\"3\"") && js.contains("\"filebase64\":\"data:image"));
        assertTrue(File.Exists(in, "tmpfoto.jpg"));

        // a PDF from the server goes to a viewer through the shared folder
        page("getdownloadlink /mobile/download/listino.pdf");
        assertEquals("application/pdf", last().getType());
        assertEquals("%PDF-1.4 listino", File.ReadString(starter._provider._sharedfolder, "listino.pdf"));

        // a print document opens the print screen
        page("getdownloadlink /mobile/download/fattura.pst");
        assertEquals("fattura.pst", starter._nomefile);
        assertSame(act_stampapos.class, h.current().getClass());
        h.step("back");

        // ritirodati with a default device: its screen is started and the machine to read is shown
        File.WriteString(in, "dispodefault.txt", "nomedispo=act_marte\n");
        page("ritirodati {\"ecs1\":\"M-778\"}");
        assertEquals("M-778", starter._matricola_da_webapp);
        assertEquals("0", starter._numsacco);
        assertSame(act_marte.class, h.current().getClass());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("M-778"));
        h.step("back");

        // ritirodati without a default device: home
        File.Delete(in, "dispodefault.txt");
        page("ritirodati {\"ecs1\":\"M-779\"}");
        assertSame(act_scelta_chiave.class, h.current().getClass());

        // the registration page, once
        h.script("menu REGISTRA TERMINALE");
        web = (WebView) act_webapp.mostCurrent._webview1.getObject();
        assertEquals(h.server.url + "/mobile/controllo_app/registraterminale.php#imei=" + h.imei + "&cod=REGISTRATION_CODE_PLACEHOLDER&codiceazienda=AZ001",
                shadowOf(web).getLastLoadedUrl());
        assertEquals("Registrazione terminale", web.getTitle());
        assertEquals(0, starter._flgregistraterminale);
        h.stop();
    }
}

/*
 * Calls starter's leggi_matricola directly on audit files written into VendingFile under the app's
 * files directory. It checks the serial left in starter._matricola and the latest toast.
 * _process_globals and the service start come first so the globals are reset and the service
 * exists before any read. The cases then run in order, and the missing-file case relies on the
 * serial left by the one before it.
 */
package it.dalbenia.distributori.automatici;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The started starter service reads the machine serial from saved audits in VendingFile. */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {

    @Test
    public void leggiMatricolaReadsTheSerialOfSavedAudits() throws Exception {
        starter._process_globals(); // a fresh process: no serial read yet, none chosen in the web app
        Robolectric.buildService(starter.class).create().startCommand(0, 1);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VendingFile");
        dir.mkdirs();

        // SC5EDUAL audit without ID1: the serial is field 1 of the first CA1 line
        write(dir, "dual.vmg", "DXS*SC5EDUAL*VA*V1/1*1\nST*001*0001\nCA1*A77001*MOD*1\nVA1*100*1\n");
        // In dual.vmg the first CA1 line is CA1*A77001*MOD*1, and field 1 after splitting on * is
        // A77001.
        starter._leggi_matricola("dual.vmg");
        assertEquals("A77001", starter._matricola);
        assertEquals("OK! DATI RITIRATI", lastToast());

        // plain audit: field 1 of ID1; a different machine chosen in the web app gives beeps and the error toast
        starter._matricola_da_webapp = "99999";
        write(dir, "plain.vmg", "DXS*XYZ0000001*VA*V0/6*1\nST*001*0001\nID1*12345678*MDL*0\nCA1*X*Y\n");
        starter._leggi_matricola("plain.vmg");
        assertEquals("12345678", starter._matricola);
        // The wrong-machine toast comes after the beeps, so the main looper is advanced two
        // seconds before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("HAI RILEVATO DA UN SISTEMA ERRATO", lastToast());

        // missing file: nothing changes
        starter._leggi_matricola("missing.vmg");
        assertEquals("12345678", starter._matricola);

        // a later audit without ID1 gives its own CA1 serial, not the ID1 read before
        write(dir, "dual2.vmg", "DXS*SC5EDUAL*VA*V1/1*1\nCA1*B88002*MOD*1\n");
        starter._leggi_matricola("dual2.vmg");
        assertEquals("B88002", starter._matricola);
    }

    private static void write(File dir, String name, String text) throws Exception {
        // Writes the text as UTF-8, replacing any file of that name.
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    private static String lastToast() {
        // Reads the text view of the most recent toast. It fails if no toast was shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}

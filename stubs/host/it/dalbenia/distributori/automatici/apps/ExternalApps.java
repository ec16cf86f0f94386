// Stand-in for the external apps the app asks for a result: Ziwi (package sv.ziwi: STITCH IrDA reader and jsPay,
// actions GetEVA_Stitch / GetEVA_JS) and the PayDDCMP plugin (it.solvanor.payddcmp: reads a BT6000 adapter by name).
// The machine they read holds the sample EVA-DTS audit sample_audit.eva beside this file. Ziwi answers result code 0
// with extra ZIWIRESPONSE = {"EvaBase64":"<audit in base64>"} ("" when no machine answers); PayDDCMP writes the audit
// to its files folder and answers 0 with the file's content URI, or 1 with ERR_DESCR when the named BT6000 is not paired.
package it.dalbenia.distributori.automatici.apps;

import android.app.Instrumentation.ActivityResult;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import it.dalbenia.distributori.automatici.Host;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class ExternalApps {
    public static final String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/apps/sample_audit.eva";
    private static final String FILES = "it.solvanor.payddcmp.files";
    /** The audit the machine in front of the phone gives (null: no machine answers). */
    public static String machine = AUDIT;

    /** Installs both apps on the host's phone. */
    public static void plugIn(Host h) {
        machine = AUDIT;
        Robolectric.setupContentProvider(PluginFiles.class, FILES);
        h.apps.put("sv.ziwi", ExternalApps::ziwi);
        h.apps.put("it.solvanor.payddcmp", ExternalApps::payDdcmp);
    }

    private static byte[] read() {
        try {
            return machine == null ? new byte[0] : Files.readAllBytes(Paths.get(machine));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static ActivityResult ziwi(Intent request) {
        String action = request.getStringExtra("ACTION");
        if (!"GetEVA_Stitch".equals(action) && !"GetEVA_JS".equals(action)) return new ActivityResult(1, null);
        try {
            String eva = Base64.encodeToString(read(), Base64.NO_WRAP);
            return new ActivityResult(0, new Intent().putExtra("ZIWIRESPONSE", new JSONObject().put("EvaBase64", eva).toString()));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static ActivityResult payDdcmp(Intent request) {
        String name = request.getStringExtra("BT6000_DEVICE_NAME");
        for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (d.getName() != null && d.getName().equals(name) && machine != null) {
                File out = new File(dir(), "dump_" + System.currentTimeMillis() + ".txt");
                try {
                    Files.write(out.toPath(), read());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return new ActivityResult(0, new Intent().setData(Uri.parse("content://" + FILES + "/" + out.getName())));
            }
        }
        return new ActivityResult(1, new Intent().putExtra("ERR_DESCR", "Dispositivo " + name + " non trovato"));
    }

    private static File dir() {
        File d = new File(RuntimeEnvironment.getApplication().getCacheDir(), "payddcmp");
        d.mkdirs();
        return d;
    }

    /** The plugin's file provider: hands out the audit files it wrote. */
    public static class PluginFiles extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "text/plain"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}

// Stand-in for the external apps the app asks for a result: Ziwi (package sv.ziwi: STITCH IrDA reader and jsPay,
// actions GetEVA_Stitch / GetEVA_JS) and the PayDDCMP plugin (it.solvanor.payddcmp: reads a BT6000 adapter by name).
// Ziwi reads the machine in front of the phone, which holds its EVA-DTS audit (devices.Machine.audit; the sample
// sample_audit.eva beside this file): STITCH over IrDA by DDCMP with the IRDA_SECURITY and IRDA_PASSWORD asked, which
// the machine checks (security and password), jsPay directly; it answers result code 0 with extra ZIWIRESPONSE =
// {"EvaBase64":"<audit in base64>"} ("" when no machine answers or the machine refuses the code). PayDDCMP opens the
// paired BT6000 named BT6000_DEVICE_NAME and reads the machine behind it by DDCMP (it.solvanor.library, up to
// MAX_BAUD, security code PASSWORD), writes the audit to its files folder and answers 0 with the file's content URI,
// or 1 with ERR_DESCR when the adapter or the machine refuses.
package it.dalbenia.distributori.automatici.apps;

import android.app.Instrumentation.ActivityResult;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import it.dalbenia.distributori.automatici.Host;
import it.dalbenia.distributori.automatici.devices.Machine;
import it.solvanor.library.BT6000Manager;
import it.solvanor.library.BTManager;
import it.solvanor.library.DdcmpException;
import it.solvanor.library.DdcmpManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class ExternalApps {
    public static final String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/apps/sample_audit.eva";
    private static final String FILES = "it.solvanor.payddcmp.files";
    /** The audit the machine in front of the phone gives (null: no machine answers). */
    public static String machine = AUDIT;
    /** The IrDA security code and password that machine checks. */
    public static int security, password;

    /** Installs both apps on the host's phone. */
    public static void plugIn(Host h) {
        machine = AUDIT;
        security = password = 0;
        Robolectric.setupContentProvider(PluginFiles.class, FILES);
        h.apps.put("sv.ziwi", ExternalApps::ziwi);
        h.apps.put("it.solvanor.payddcmp", ExternalApps::payDdcmp);
    }

    private static byte[] read() {
        try {
            return machine == null ? new byte[0] : Machine.audit(machine);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static ActivityResult ziwi(Intent request) {
        String action = request.getStringExtra("ACTION");
        if (!"GetEVA_Stitch".equals(action) && !"GetEVA_JS".equals(action)) return new ActivityResult(1, null);
        try {
            byte[] audit = action.equals("GetEVA_JS") ? read() : stitch(request.getIntExtra("IRDA_SECURITY", 0), request.getIntExtra("IRDA_PASSWORD", 0));
            String eva = Base64.encodeToString(audit, Base64.NO_WRAP);
            return new ActivityResult(0, new Intent().putExtra("ZIWIRESPONSE", new JSONObject().put("EvaBase64", eva).toString()));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** STITCH's DDCMP read of the machine with the security code and password asked; nothing when it refuses them. */
    private static byte[] stitch(int securityAsked, int passwordAsked) {
        if (machine == null) return new byte[0];
        try {
            File out = File.createTempFile("stitch", ".eva", dir());
            int r = new Machine(machine, () -> security << 16 | password).reader(bytes -> { })
                    .ddcmp(securityAsked << 16 | passwordAsked, out.getPath());
            byte[] audit = r == 0 ? Files.readAllBytes(out.toPath()) : new byte[0];
            out.delete();
            return audit;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static ActivityResult payDdcmp(Intent request) {
        String name = request.getStringExtra("BT6000_DEVICE_NAME"), error;
        if (BT6000Manager.openBT(name, 2400, 'N', 8, 1) != BT6000Manager.BT6000_NO_ERR) {
            error = "Dispositivo " + name + " non trovato";
        } else {
            try {
                DdcmpManager ddcmp = new DdcmpManager(BTManager.m_InStream, BTManager.m_OutStream);
                int speed = ddcmp.start(Integer.parseInt(request.getStringExtra("MAX_BAUD")));
                if (speed != 2400 && BT6000Manager.setBT(speed, 'N', 8, 1)) ddcmp.start(0);
                ArrayList<Byte> audit = new ArrayList<>();
                if (!ddcmp.way(request.getIntExtra("PASSWORD", 0), 0)) throw new DdcmpException(DdcmpManager.BAD_PW);
                ddcmp.readData(1);
                while (!ddcmp.readDataBlock(audit)) {
                }
                ddcmp.finish();
                byte[] b = new byte[audit.size()];
                for (int i = 0; i < b.length; i++) b[i] = audit.get(i);
                File out = new File(dir(), "dump_" + System.currentTimeMillis() + ".txt");
                Files.write(out.toPath(), b);
                return new ActivityResult(0, new Intent().setData(Uri.parse("content://" + FILES + "/" + out.getName())));
            } catch (DdcmpException e) {
                error = e.getmCause() == DdcmpManager.BAD_PW ? "Password errata" : "Errore DDCMP " + e.getmCause();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    BTManager.closeBT();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
        return new ActivityResult(1, new Intent().putExtra("ERR_DESCR", error));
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

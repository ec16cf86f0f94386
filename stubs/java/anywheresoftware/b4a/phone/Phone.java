// Stand-in for the B4A runtime's Phone library (anywheresoftware.b4a.phone): device information and settings,
// shell commands, log capture (LogCat) and e-mail intents.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** A secure (else global) system setting, "" if it is not set. */
    public String GetSettings(String name) {
        android.content.ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = android.provider.Settings.Secure.getString(cr, name);
        if (v == null)
            v = android.provider.Settings.Global.getString(cr, name);
        return v == null ? "" : v;
    }

    /** Runs the command (its words, then args); its output and errors go to the builders; returns the exit code. */
    public static int Shell(String command, String[] args, StringBuilder out, StringBuilder err) {
        ArrayList<String> cmd = new ArrayList<String>(java.util.Arrays.asList(command.trim().split("\\s+")));
        if (args != null)
            cmd.addAll(java.util.Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).start();
            String o = read(p.getInputStream()), e = read(p.getErrorStream());
            int code = p.waitFor();
            if (out != null)
                out.append(o);
            if (err != null)
                err.append(e);
            return code;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            b.write(buf, 0, n);
        return b.toString();
    }

    /** State of the mobile data connection: "CONNECTED", "CONNECTING", "SUSPENDED" or "DISCONNECTED". */
    public String GetDataState() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) BA.applicationContext
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        switch (tm.getDataState()) {
            case android.telephony.TelephonyManager.DATA_CONNECTED: return "CONNECTED";
            case android.telephony.TelephonyManager.DATA_CONNECTING: return "CONNECTING";
            case android.telephony.TelephonyManager.DATA_SUSPENDED: return "SUSPENDED";
            default: return "DISCONNECTED";
        }
    }

    public static class PhoneIntents {
        public Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        }
    }

    /** Runs "logcat <args>" and raises <event>_logcatdata(buffer, length) for each chunk it prints. */
    public static class LogCat {
        private static Process process;

        public static void LogCatStart(final BA ba, String[] args, final String eventName) {
            ArrayList<String> cmd = new ArrayList<String>();
            cmd.add("logcat");
            for (String a : args)
                cmd.add(a);
            try {
                process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            } catch (IOException e) {
                Log.w("B4A", "logcat capture not started: " + e);
                return;
            }
            final InputStream in = process.getInputStream();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    byte[] buf = new byte[4096];
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            byte[] chunk = java.util.Arrays.copyOf(buf, n);
                            ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_logcatdata", false,
                                    new Object[] { chunk, n });
                        }
                    } catch (IOException e) {
                        // stream closed by LogCatStop
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }

        public void LogCatStop() {
            if (process != null)
                process.destroy();
            process = null;
        }
    }

    public static class Email {
        public String Subject = "";
        public String Body = "";
        public final List To = new List();

        public Email() {
            To.Initialize();
        }

        public Intent GetIntent() {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, (String[]) To.getObject().toArray(new String[0]));
            i.putExtra(Intent.EXTRA_SUBJECT, Subject);
            i.putExtra(Intent.EXTRA_TEXT, Body);
            return i;
        }
    }
}

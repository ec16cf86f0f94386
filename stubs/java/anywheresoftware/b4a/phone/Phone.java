// Stand-in for the B4A runtime's Phone library (anywheresoftware.b4a.phone): device information and settings,
// shell commands, capture of the app's log (LogCat) and e-mail intents.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.os.Build;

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

    /**
     * Log capture: LogCatStart(ba, args, event) takes the app's log lines whose tag and level pass the filter specs
     * of args ("tag:level", "*" for any tag; other args such as "-v raw" are formats) and raises
     * <event>_logcatdata(buffer, length) with each line, as the raw log format prints it. The lines are those the
     * B4A runtime logs (BA.Log, LogImpl: tag B4A).
     */
    public static class LogCat {
        private static BA ba;
        private static String event;
        private static String[] specs = new String[0];

        public static void LogCatStart(BA ba, String[] args, String eventName) {
            LogCat.ba = ba;
            event = eventName.toLowerCase(BA.cul) + "_logcatdata";
            specs = args;
        }

        public void LogCatStop() {
            ba = null;
        }

        /** A line of the app's log; level is one of V D I W E F. */
        public static void log(String tag, char level, String text) {
            BA target = ba;
            if (target == null || !accepts(tag, level))
                return;
            byte[] line = (text + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            target.raiseEventFromDifferentThread(null, null, 0, event, false, new Object[] { line, line.length });
        }

        /** The spec naming the tag decides, else the "*" spec, else every level passes. */
        private static boolean accepts(String tag, char level) {
            String limit = "V";
            for (String s : specs)
                if (s.startsWith("*:"))
                    limit = s.substring(2);
            for (String s : specs)
                if (s.startsWith(tag + ":"))
                    limit = s.substring(tag.length() + 1);
            return "VDIWEF".indexOf(level) >= "VDIWEF".indexOf(Character.toUpperCase(limit.charAt(0)));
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

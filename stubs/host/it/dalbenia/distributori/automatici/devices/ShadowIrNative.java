// Stand-in for the native library libIrLib-jni.so (class com.quanevo.irlib.IrNative), as a Robolectric shadow (needs
// instrumentedPackages "com.quanevo.irlib"): no library to load; the audio modem's settings are taken and ignored.
// Each command checks what the .so checks through the Java callbacks (checkPermissions, headsetOk) and then reports
// the IrHead's state through notifyMessageS/I/F. doDdcmpEx / doDex run the audit reader Ddcmp.Master with the machine
// behind the head (progress MSG_AUDIT), doGetFile writes an audit the head still holds, doFwUpdate loads a firmware
// file into the head (MSG_FILE_SIZE, MSG_FILE_READ). Codes as the library's: 0, 2 no headset, 11 no IR module, 12 no
// answer, 31 no audio permission, 51 no file, 52 file not written, 262 security code refused, 355 bad frame,
// 1026 firmware already installed, 1028 not a firmware for this head.
package it.dalbenia.distributori.automatici.devices;

import static com.quanevo.irlib.IrHandler.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.quanevo.irlib.IrNative")
public class ShadowIrNative {
    @RealObject private Object real;
    private int last;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void setAudioTransfer(int filter, int input, int volume) {
    }

    @Implementation
    protected void setInitOption(int flags) {
    }

    @Implementation
    protected int doDdcmpEx(int securityCode, int timing, int option, int bouncePeriod, String path) {
        int r = connect();
        return r != 0 ? r : info(code(master().ddcmp(securityCode, path)));
    }

    @Implementation
    protected int doDex(int line, String path) {
        int r = connect();
        return r != 0 ? r : info(code(master().dex(path)));
    }

    @Implementation
    protected int doGetFile(String path) {
        int r = connect();
        if (r != 0) return r;
        synchronized (IrHead.class) { // one head: the app may ask again while a file is on its way
            if (IrHead.pendingFiles == 0) return ERR_FILE_NONE;
            try {
                byte[] a = Machine.audit(SmartUsbHead.AUDIT);
                for (int i = 0; i < a.length; i += 128) progress(Math.min(a.length, i + 128));
                Files.write(Paths.get(path), a);
            } catch (IOException e) {
                return ERR_FILE_WRITE;
            }
            IrHead.pendingFiles--;
        }
        return info(0);
    }

    @Implementation
    protected int doFwUpdate(String path) {
        int r = connect();
        if (r != 0) return r;
        byte[] fw;
        try {
            fw = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return ERR_FILE_NONE;
        }
        String head = new String(fw, StandardCharsets.US_ASCII).split("\n", 2)[0].trim();
        if (!head.startsWith("SMARTRFT ")) return ERR_FW_TYPE;
        if (head.substring(9).trim().equals(IrHead.version)) return ERR_FW_UPTODATE;
        messageI(MSG_FILE_SIZE_INT_S, fw.length);
        for (int i = 0; i < fw.length; i += 128) messageI(MSG_FILE_READ_INT_N, Math.min(fw.length, i + 128));
        IrHead.version = head.substring(9).trim();
        return info(0);
    }

    /** What the .so checks before talking to the head. */
    private int connect() {
        if ((int) call("checkPermissions") != 0) return ERR_AUDIO_PERMISSION;
        if (!(boolean) call("headsetOk")) return ERR_NOHEADSET;
        return IrHead.facing ? 0 : info(ERR_NOIRMODULE); // the head answers: its state, without a machine
    }

    /** The audit reader, over the head's IR link to the machine. */
    private Ddcmp.Master master() {
        return IrHead.machine.reader(this::progress);
    }

    /** Audit bytes received so far, as they come over the IR audio link (about 500 bytes a second). */
    private void progress(int bytes) {
        messageI(MSG_AUDIT_INT_N, bytes);
        try {
            Thread.sleep(bytes - last > 0 ? 2L * (bytes - last) : 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        last = bytes;
    }

    /** The reader's codes as the library's. */
    private static int code(int r) {
        return r == 0 ? 0 : r == 6 ? ERR_AUDIT_PASSWORD : r == 202 ? ERR_FILE_WRITE : r == 205 ? ERR_AUDIT_WRONGFRAME : ERR_RX_TIMEOUT;
    }

    /** The head's state after a command, and the command's code. */
    private int info(int code) {
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageS", ClassParameter.from(int.class, MSG_VERSION_STRING_N), ClassParameter.from(String.class, IrHead.version));
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageS", ClassParameter.from(int.class, MSG_SN_STRING_N), ClassParameter.from(String.class, IrHead.serial));
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageF", ClassParameter.from(int.class, MSG_TEMPERATURE_FLOAT_N), ClassParameter.from(float.class, IrHead.temperature));
        messageI(MSG_BATTERY_INT_N, IrHead.battery);
        messageI(MSG_NFILE_INT_N, IrHead.pendingFiles);
        messageI(MSG_MEMUSED_INT_N, IrHead.memUsed());
        messageI(MSG_MEMTOT_INT_N, IrHead.memTot);
        return code;
    }

    private Object call(String method) {
        return ReflectionHelpers.callInstanceMethod(real, method);
    }

    private void messageI(int id, int value) {
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageI", ClassParameter.from(int.class, id), ClassParameter.from(int.class, value));
    }
}

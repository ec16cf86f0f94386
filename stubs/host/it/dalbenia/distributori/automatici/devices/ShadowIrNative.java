// Stand-in for the native library libIrLib-jni.so (class com.quanevo.irlib.IrNative), as a Robolectric shadow (needs
// instrumentedPackages "com.quanevo.irlib"): no library to load; the audio modem's settings are taken and ignored;
// doDdcmpEx / doDex / doGetFile check what the .so checks through the Java callbacks (checkPermissions, headsetOk),
// report the IrHead's data through notifyMessageS/I/F, write the machine's audit to the given path with progress
// (MSG_AUDIT), and return the library's codes: 0, 2 no headset, 11 no IR module, 31 no audio permission,
// 262 security code refused, 51 no file held.
package it.dalbenia.distributori.automatici.devices;

import java.io.IOException;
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
        if (r != 0) return r;
        if (securityCode != IrHead.securityCode) return 256 + 6;
        return audit(path);
    }

    @Implementation
    protected int doDex(int line, String path) {
        int r = connect();
        return r != 0 ? r : audit(path);
    }

    @Implementation
    protected int doGetFile(String path) {
        int r = connect();
        if (r != 0) return r;
        if (IrHead.pendingFiles == 0) return 51;
        IrHead.pendingFiles--;
        r = audit(path);
        info();
        return r;
    }

    /** What the .so checks before talking to the head, then the head's data. */
    private int connect() {
        if ((int) call("checkPermissions") != 0) return 31;
        if (!(boolean) call("headsetOk")) return 2;
        if (!IrHead.facing) return 11;
        info();
        return 0;
    }

    private void info() {
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageS", ClassParameter.from(int.class, 1), ClassParameter.from(String.class, IrHead.version));
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageS", ClassParameter.from(int.class, 2), ClassParameter.from(String.class, IrHead.serial));
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageF", ClassParameter.from(int.class, 1), ClassParameter.from(float.class, IrHead.temperature));
        messageI(1, IrHead.battery);
        messageI(2, IrHead.pendingFiles);
        messageI(3, IrHead.memUsed);
        messageI(4, IrHead.memTot);
    }

    private int audit(String path) {
        try {
            byte[] a = Files.readAllBytes(Paths.get(SmartUsbHead.AUDIT));
            for (int i = 0; i < a.length; i += 128) messageI(5, Math.min(a.length, i + 128));
            Files.createDirectories(Paths.get(path).getParent()); // the phone's Download folder
            Files.write(Paths.get(path), a);
            return 0;
        } catch (IOException e) {
            return 52;
        }
    }

    private Object call(String method) {
        return ReflectionHelpers.callInstanceMethod(real, method);
    }

    private void messageI(int id, int value) {
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageI", ClassParameter.from(int.class, id), ClassParameter.from(int.class, value));
    }
}

// Stand-in for the native library libVmiEvaLib-jni.so (class com.fenvonix.vmievalib.VmiEvaLibNative), as a Robolectric
// shadow (needs instrumentedPackages "com.fenvonix.vmievalib"): no library to load; EvaDts opens the BLE link through
// the library's own btleOpen, runs the audit reader Ddcmp.Master over btleTx / btleRx, which writes the audit to the
// given file, reports the bytes received so far through notifyMessageI(MSG_AUDIT_INT, n) and closes the link.
// Codes: btleOpen's (1 no adapter, 5 no address, 151 permission, 204 no link), then the reader's (0 done,
// 6 password refused, 204 no or bad answer, 202 file not written).
package it.dalbenia.distributori.automatici.devices;

import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.fenvonix.vmievalib.VmiEvaLibNative")
public class ShadowVmiEvaLibNative {
    @RealObject private Object real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int EvaDts(int portType, int comSpeed, boolean showProgress, String file) {
        int r = (int) ReflectionHelpers.callInstanceMethod(real, "btleOpen");
        if (r != 0) return r;
        try {
            return new Ddcmp.Master() {
                @Override
                protected void write(byte[] frame) throws IOException {
                    if (btle("btleTx", frame) != frame.length) throw new IOException("not sent");
                }

                @Override
                protected int receive(byte[] buf) {
                    return btle("btleRx", buf);
                }

                @Override
                protected void progress(int bytes) {
                    if (showProgress) ReflectionHelpers.callInstanceMethod(real, "notifyMessageI", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, bytes));
                }
            }.ddcmp(0, file);
        } finally {
            ReflectionHelpers.callInstanceMethod(real, "btleClose");
        }
    }

    private int btle(String method, byte[] b) {
        return (int) ReflectionHelpers.callInstanceMethod(real, method, ClassParameter.from(byte[].class, b), ClassParameter.from(int.class, b.length));
    }
}

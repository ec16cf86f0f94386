// Stand-in for the native library libEvaUsbLib-jni.so (class com.fenvatec.evausblib.EvaUsbLibNative), as a
// Robolectric shadow (needs instrumentedPackages "com.fenvatec.evausblib"): no library to load; setUsb takes the
// claimed connection by its file descriptor and endpoints; EvaDtsDDCMP / EvaDtsDEX run the audit reader Ddcmp.Master
// over bulk transfers on that connection (FTDI heads, types 5/8: two status bytes lead each IN transfer), which writes
// the audit to the given path; the bytes received so far go to notifyMessageI(MSG_AUDIT_INT, n).
// Codes: 0 done, 3 no connection, and the reader's (6 password refused, 204 no or bad answer, 202 file not written).
package it.dalbenia.distributori.automatici.devices;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.fenvatec.evausblib.EvaUsbLibNative")
public class ShadowEvaUsbLibNative {
    private static final int TIMEOUT = 1000;
    @RealObject private Object real;
    private UsbDeviceConnection conn;
    private UsbEndpoint in, out;
    private boolean ftdi;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int getLibVersion(int lib, StringBuffer version) {
        version.append("1.0-host");
        return 0;
    }

    @Implementation
    protected int setUsb(int fd, byte usbType, byte nPort, byte epRd, byte epRdMax, byte epWr, byte epWrMax) {
        conn = SmartUsbHead.Connection.of(fd);
        if (conn == null) return 1;
        in = new UsbEndpoint(epRd & 0xFF, UsbConstants.USB_ENDPOINT_XFER_BULK, epRdMax & 0xFF, 0);
        out = new UsbEndpoint(epWr & 0xFF, UsbConstants.USB_ENDPOINT_XFER_BULK, epWrMax & 0xFF, 0);
        ftdi = usbType == 5 || usbType == 8;
        return 0;
    }

    @Implementation
    protected int EvaDtsDDCMP(int password, int config, int startBaud, int maxBaud, boolean b1, boolean b2, boolean b3,
            String file, String debugFile) {
        return conn == null ? 3 : master().ddcmp(password, file);
    }

    @Implementation
    protected int EvaDtsDEX(String file, String debugFile) {
        return conn == null ? 3 : master().dex(file);
    }

    /** The audit reader over bulk transfers on the claimed connection. */
    private Ddcmp.Master master() {
        return new Ddcmp.Master() {
            @Override
            protected void write(byte[] b) throws IOException {
                if (conn.bulkTransfer(out, b, b.length, TIMEOUT) != b.length) throw new IOException("write");
            }

            @Override
            protected int receive(byte[] buf) throws IOException {
                byte[] b = new byte[buf.length + 2];
                int got = conn.bulkTransfer(in, b, b.length, TIMEOUT), skip = ftdi ? 2 : 0;
                if (got < 0) throw new IOException("read");
                System.arraycopy(b, skip, buf, 0, Math.max(0, got - skip));
                return Math.max(0, got - skip);
            }

            @Override
            protected void progress(int bytes) {
                ReflectionHelpers.callInstanceMethod(real, "notifyMessageI", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, bytes));
            }
        };
    }
}

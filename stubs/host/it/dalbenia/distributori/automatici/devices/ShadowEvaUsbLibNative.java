// Stand-in for the native library libEvaUsbLib-jni.so (class com.fenvatec.evausblib.EvaUsbLibNative), as a
// Robolectric shadow (needs instrumentedPackages "com.fenvatec.evausblib"): no library to load; setUsb takes the
// claimed connection by its file descriptor and endpoints; EvaDtsDDCMP / EvaDtsDEX run the audit as master over bulk
// transfers on that connection (FTDI heads, types 5/8: two status bytes lead each IN transfer), write the audit to
// the given path and report the bytes received so far through notifyMessageI(MSG_AUDIT_INT, n).
// Codes: 0 done, 3 no connection, 6 password refused, 204 no or bad answer, 202 file not written.
package it.dalbenia.distributori.automatici.devices;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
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
    private final ArrayDeque<Byte> buffer = new ArrayDeque<>();
    private int rx, tx;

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
        if (conn == null) return 3;
        try {
            buffer.clear();
            write(Ddcmp.control(Ddcmp.START, 0));
            if (read(8)[1] != Ddcmp.STACK) return 204;
            rx = tx = 0;
            byte[] who = {0x77, (byte) 0xE0, 0, (byte) (password >> 24), (byte) (password >> 16), (byte) (password >> 8), (byte) password};
            byte[] answer = request(who);
            if (answer[0] == 0x77 && answer[1] == (byte) 0xE1) return 6;
            ByteArrayOutputStream audit = new ByteArrayOutputStream();
            for (byte[] block = request(new byte[] {0x77, (byte) 0xE2, 0, 1, 1}); ; block = message()) {
                if (block[0] != (byte) 0x99) return 204;
                audit.write(block, 3, block.length - 3);
                notify(audit.size());
                if (block[2] == 1) break;
            }
            write(Ddcmp.data(rx, ++tx, new byte[] {0x77, (byte) 0xFF}));
            read(8);
            return save(file, audit.toByteArray());
        } catch (IOException e) {
            return 204;
        }
    }

    @Implementation
    protected int EvaDtsDEX(String file, String debugFile) {
        if (conn == null) return 3;
        try {
            buffer.clear();
            write(new byte[] {Ddcmp.ENQ});
            byte[] r = read(2);
            if (r[0] != Ddcmp.DLE || r[1] != '0') return 204;
            ByteArrayOutputStream audit = new ByteArrayOutputStream();
            for (int n = 1; ; n++) {
                write(new byte[] {Ddcmp.DLE, (byte) ('0' + n % 2)}); // next block, please
                if (read(1)[0] == Ddcmp.EOT) break;
                if (read(1)[0] != Ddcmp.STX) return 204;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] b;
                while ((b = read(1))[0] != Ddcmp.DLE) data.write(b[0]);
                data.write(read(1)[0]);
                byte[] d = data.toByteArray();
                int crc = Ddcmp.crc(d, 0, d.length);
                byte[] c = read(2);
                if (crc != ((c[0] & 0xFF) | (c[1] & 0xFF) << 8)) return 205;
                audit.write(d, 0, d.length - 1);
                notify(audit.size());
            }
            return save(file, audit.toByteArray());
        } catch (IOException e) {
            return 204;
        }
    }

    /** Sends a data message; takes the ACK and the answering message. */
    private byte[] request(byte[] payload) throws IOException {
        write(Ddcmp.data(rx, ++tx, payload));
        if (read(8)[1] != Ddcmp.ACK) throw new IOException("no ACK");
        return message();
    }

    /** Reads one data message and acknowledges it. */
    private byte[] message() throws IOException {
        byte[] h = read(8);
        if (h[0] != (byte) 0x81 || !Ddcmp.valid(h, 0, 6)) throw new IOException("not a data message");
        int len = (h[1] & 0xFF) | (h[2] & 0x3F) << 8;
        byte[] p = read(len + 2);
        if (!Ddcmp.valid(p, 0, len)) throw new IOException("bad CRC");
        rx = h[4] & 0xFF;
        write(Ddcmp.control(Ddcmp.ACK, rx));
        return Arrays.copyOf(p, len);
    }

    private void write(byte[] b) throws IOException {
        if (conn.bulkTransfer(out, b, b.length, TIMEOUT) != b.length) throw new IOException("write");
    }

    private byte[] read(int n) throws IOException {
        long end = System.currentTimeMillis() + TIMEOUT;
        byte[] buf = new byte[64];
        while (buffer.size() < n) {
            int got = conn.bulkTransfer(in, buf, buf.length, TIMEOUT);
            if (got < 0 || System.currentTimeMillis() > end) throw new IOException("timeout");
            for (int i = ftdi ? 2 : 0; i < got; i++) buffer.add(buf[i]);
        }
        byte[] r = new byte[n];
        for (int i = 0; i < n; i++) r[i] = buffer.poll();
        return r;
    }

    private void notify(int bytes) {
        ReflectionHelpers.callInstanceMethod(real, "notifyMessageI", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, bytes));
    }

    private static int save(String file, byte[] audit) {
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(audit);
            return 0;
        } catch (IOException e) {
            return 202;
        }
    }
}

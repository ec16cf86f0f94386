// Stand-in for the SmartUSB IrDA head on the phone's USB port (an FTDI "FT232R USB IR", 0403:6001) held to a vending
// machine's IrDA audit port. plugIn() attaches it to Robolectric's UsbManager (permission granted); the shadow
// Connection of its UsbDeviceConnection gives a positive file descriptor and carries bulk transfers to the machine
// and back (each IN transfer starts with FTDI's two modem-status bytes). The machine answers as an EVA-DTS slave:
// DDCMP (START/STACK, ACKs, "who are you" 77 E0 checking the IrDA password, read 77 E2 sent as 99 data blocks,
// finish 77 FF; a wrong password gets 77 E1) or DEX/UCS (ENQ, DLE 0/1 handshakes, DLE STX ... DLE ETB/ETX blocks,
// EOT). It serves the sample audit sample_audit.eva beside this file.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

public class SmartUsbHead {
    public static final String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/devices/sample_audit.eva";
    private static final int BLOCK = 200;
    /** The machine's IrDA password (0: none). */
    public static int password;
    private static UsbDevice device;
    private static final ArrayDeque<Byte> toPhone = new ArrayDeque<>();
    private static final ArrayDeque<byte[]> blocks = new ArrayDeque<>();
    private static int rx, tx;

    public static UsbDevice plugIn() {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface itf = new UsbInterface(0, 0, null, 255, 255, 255);
        itf.setEndpoints(new UsbEndpoint[] {in, out});
        UsbConfiguration cfg = new UsbConfiguration(1, null, 0x80, 45);
        cfg.setInterfaces(new UsbInterface[] {itf});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI", "FT232R USB IR", "6.00",
                new UsbConfiguration[] {cfg}, "SMU0001", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String pkg) {
                        return "SMU0001";
                    }
                });
        shadowOf(manager()).addOrUpdateUsbDevice(device, true);
        password = 0;
        return device;
    }

    public static void unplug() {
        if (device != null) shadowOf(manager()).removeUsbDevice(device);
        device = null;
    }

    private static UsbManager manager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    /** The machine takes one frame sent by the phone. */
    private static void fromPhone(byte[] f) throws Exception {
        if (f.length == 1 && f[0] == Ddcmp.ENQ) { // DEX: ready, then the audit in blocks
            queueBlocks(false);
            send(Ddcmp.DLE, '0');
        } else if (f.length == 2 && f[0] == Ddcmp.DLE) { // DEX block acknowledged
            byte[] b = blocks.poll();
            send(b != null ? b : new byte[] {Ddcmp.EOT});
        } else if (f.length == 8 && f[0] == 0x05 && Ddcmp.valid(f, 0, 6)) {
            if (f[1] == Ddcmp.START) {
                rx = tx = 0;
                blocks.clear();
                send(Ddcmp.control(Ddcmp.STACK, 0));
            } else if (f[1] == Ddcmp.ACK && !blocks.isEmpty()) {
                send(Ddcmp.data(rx, ++tx, blocks.poll()));
            }
        } else if (f.length > 10 && f[0] == (byte) 0x81 && Ddcmp.valid(f, 0, 6) && Ddcmp.valid(f, 8, f.length - 10)) {
            rx = f[4] & 0xFF;
            send(Ddcmp.control(Ddcmp.ACK, rx));
            byte[] p = Arrays.copyOfRange(f, 8, f.length - 2);
            if (p[1] == (byte) 0xE0) {
                int pw = (p[3] & 0xFF) << 24 | (p[4] & 0xFF) << 16 | (p[5] & 0xFF) << 8 | (p[6] & 0xFF);
                send(Ddcmp.data(rx, ++tx, pw == password ? new byte[] {(byte) 0x88, 0x01} : new byte[] {0x77, (byte) 0xE1, 0x01}));
            } else if (p[1] == (byte) 0xE2) {
                queueBlocks(true);
                send(Ddcmp.data(rx, ++tx, blocks.poll()));
            }
        }
    }

    /** The audit split in blocks: DDCMP payloads 99 n last data..., or DEX DLE STX data DLE ETB|ETX crc. */
    private static void queueBlocks(boolean ddcmp) throws Exception {
        byte[] audit = Files.readAllBytes(Paths.get(AUDIT));
        blocks.clear();
        for (int i = 0, n = 1; i < audit.length; i += BLOCK, n++) {
            boolean last = i + BLOCK >= audit.length;
            byte[] d = Arrays.copyOfRange(audit, i, Math.min(audit.length, i + BLOCK));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (ddcmp) {
                b.write(new byte[] {(byte) 0x99, (byte) n, (byte) (last ? 1 : 0)});
                b.write(d);
            } else {
                b.write(new byte[] {Ddcmp.DLE, Ddcmp.STX});
                b.write(d);
                byte end = last ? Ddcmp.ETX : Ddcmp.ETB;
                b.write(new byte[] {Ddcmp.DLE, end});
                byte[] c = Arrays.copyOf(d, d.length + 1);
                c[d.length] = end;
                int crc = Ddcmp.crc(c, 0, c.length);
                b.write(new byte[] {(byte) crc, (byte) (crc >> 8)});
            }
            blocks.add(b.toByteArray());
        }
    }

    private static void send(byte[] b) {
        for (byte x : b) toPhone.add(x);
    }

    private static void send(byte a, char b) {
        send(new byte[] {a, (byte) b});
    }

    /** The phone's UsbDeviceConnection to the head: a positive descriptor, and bulk transfers to and from the machine. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        private static final Map<Integer, UsbDeviceConnection> byFd = new HashMap<>();
        @RealObject private UsbDeviceConnection real;

        /** The connection a descriptor stands for (what the kernel knows by the fd). */
        public static UsbDeviceConnection of(int fd) {
            return byFd.get(fd);
        }

        @Implementation
        protected int getFileDescriptor() {
            for (Map.Entry<Integer, UsbDeviceConnection> e : byFd.entrySet()) if (e.getValue() == real) return e.getKey();
            byFd.put(100 + byFd.size(), real);
            return 99 + byFd.size();
        }

        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int len, int timeout) {
            return bulkTransfer(ep, buf, 0, len, timeout);
        }

        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int off, int len, int timeout) {
            if (device == null) return -1;
            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                try {
                    fromPhone(Arrays.copyOfRange(buf, off, off + len));
                } catch (Exception e) {
                    return -1;
                }
                return len;
            }
            buf[off] = 0x01; // FTDI modem status
            buf[off + 1] = 0x60;
            int n = 2;
            while (n < len && !toPhone.isEmpty()) buf[off + n++] = toPhone.poll();
            return n;
        }
    }
}

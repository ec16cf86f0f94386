// Stand-in for the SmartUSB IrDA head on the phone's USB port (an FTDI "FT232R USB IR", 0403:6001) held to a vending
// machine's IrDA audit port. plugIn() attaches it to Robolectric's UsbManager (permission granted); the shadow
// Connection of its UsbDeviceConnection gives a positive file descriptor and carries bulk transfers to the machine
// and back (each IN transfer starts with FTDI's two modem-status bytes). Behind it a Machine checking the IrDA
// password answers DDCMP or DEX; its sample audit is sample_audit.eva beside this file.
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
    /** The machine's IrDA password (0: none). */
    public static int password;
    private static UsbDevice device;
    private static Machine machine;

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
        machine = new Machine(AUDIT, () -> password);
        return device;
    }

    public static void unplug() {
        if (device != null) shadowOf(manager()).removeUsbDevice(device);
        device = null;
    }

    private static UsbManager manager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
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
                    machine.received(Arrays.copyOfRange(buf, off, off + len));
                } catch (Exception e) {
                    return -1;
                }
                return len;
            }
            buf[off] = 0x01; // FTDI modem status
            buf[off + 1] = 0x60;
            return 2 + machine.take(buf, off + 2, off + len);
        }
    }
}

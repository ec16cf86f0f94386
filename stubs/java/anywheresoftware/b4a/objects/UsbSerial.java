// Stand-in for the UsbSerial B4A library (anywheresoftware.b4a.objects): the attached USB devices numbered from 1,
// their description, permission, and opening one as a serial port (the device connection and its interface).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;

public class UsbSerial {
    private UsbDeviceConnection connection;

    private static UsbManager manager() {
        return (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    /** Device n (from 1), or null. */
    private static UsbDevice device(int n) {
        UsbDevice[] d = manager().getDeviceList().values().toArray(new UsbDevice[0]);
        return n >= 1 && n <= d.length ? d[n - 1] : null;
    }

    /** 0 when there is no device n. */
    public int UsbPresent(int n) {
        return device(n) == null ? 0 : 1;
    }

    public boolean HasPermission(int n) {
        return manager().hasPermission(device(n));
    }

    public void RequestPermission(int n) {
        manager().requestPermission(device(n), UsbManagerWrapper.permissionIntent());
    }

    /** Description of device n, ids in hex: "... VendorId = 0x0403 ... ProductId = 0x6001 ...". */
    public String DeviceInfo(int n) {
        UsbDevice d = device(n);
        if (d == null)
            return "";
        return String.format(BA.cul, "DeviceName = %s\nDeviceClass = %d\nVendorId = 0x%04X\nProductId = 0x%04X\n",
                d.getDeviceName(), d.getDeviceClass(), d.getVendorId(), d.getProductId());
    }

    /** (driver type, vendor id, product id) of a device unknown to the driver list; Open takes any device. */
    public void SetCustomDevice(int type, int vendorId, int productId) {
    }

    /** Opens device n, claims its interface and sets the line (CDC SET_LINE_CODING: baud, 8N1); nonzero on success. */
    public int Open(BA ba, int baudRate, int n) {
        UsbDevice d = device(n);
        if (d == null || d.getInterfaceCount() == 0)
            return 0;
        UsbDeviceConnection c = manager().openDevice(d);
        if (c == null)
            return 0;
        if (!c.claimInterface(d.getInterface(0), true)) {
            c.close();
            return 0;
        }
        byte[] coding = { (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, 8 };
        c.controlTransfer(0x21, 0x20, 0, 0, coding, coding.length, 1000);
        connection = c;
        return 1;
    }
}

// Stand-in for the B4A USB library (anywheresoftware.b4a.objects.usb): the attached USB devices and their
// permissions, on android.hardware.usb.UsbManager.
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class UsbManagerWrapper {
    public static final String ACTION_USB_PERMISSION = "anywheresoftware.b4a.objects.usb.USB_PERMISSION";
    private UsbManager manager;

    public void Initialize() {
        manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    public UsbDeviceWrapper[] GetDevices() {
        UsbDevice[] devices = manager.getDeviceList().values().toArray(new UsbDevice[0]);
        UsbDeviceWrapper[] w = new UsbDeviceWrapper[devices.length];
        for (int i = 0; i < devices.length; i++) {
            w[i] = new UsbDeviceWrapper();
            w[i].setObject(devices[i]);
        }
        return w;
    }

    public boolean HasPermission(UsbDevice device) {
        return manager.hasPermission(device);
    }

    /** Asks the user; the answer is broadcast with ACTION_USB_PERMISSION. */
    public void RequestPermission(UsbDevice device) {
        manager.requestPermission(device, permissionIntent());
    }

    public static PendingIntent permissionIntent() {
        Intent i = new Intent(ACTION_USB_PERMISSION).setPackage(BA.packageName);
        return PendingIntent.getBroadcast(BA.applicationContext, 0, i, PendingIntent.FLAG_MUTABLE);
    }

    public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
    }
}

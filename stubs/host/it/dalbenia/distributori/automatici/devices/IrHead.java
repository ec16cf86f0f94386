// Stand-in for the "SMARTRFT" IR head plugged into the phone's headset jack and held to a vending machine's IrDA port:
// plugIn() makes Android see a wired headset and grants the recording permission the head's audio link needs; the
// head's state (firmware, serial, battery, memory, temperature, files it still holds, the machine's security code)
// is what the native-library stand-in ShadowIrNative reports. The machine serves SmartUsbHead.AUDIT.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import org.robolectric.RuntimeEnvironment;

public class IrHead {
    public static String version = "2.12", serial = "RFT000123";
    public static int battery = 87, memTot = 512, memUsed = 12, pendingFiles;
    public static float temperature = 24.5f;
    /** the machine's DDCMP security code (0: none) */
    public static int securityCode;
    /** the head is pointed at the machine */
    public static boolean facing = true;

    public static void plugIn() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        pendingFiles = securityCode = 0;
        facing = true;
    }
}

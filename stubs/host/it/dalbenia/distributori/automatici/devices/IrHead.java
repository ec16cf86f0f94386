// Stand-in for the "SMARTRFT" IR head plugged into the phone's headset jack and held to a vending machine's IrDA port:
// plugIn() makes Android see a wired headset and grants the recording permission the head's audio link needs; the
// head's state (firmware, serial, battery, memory, temperature, audits it still holds from earlier reads) is what the
// native-library stand-in ShadowIrNative reports. Behind it a Machine checking securityCode answers DDCMP or DEX; its
// sample audit is SmartUsbHead.AUDIT. A firmware file for the head starts with the line "SMARTRFT <version>".
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import org.robolectric.RuntimeEnvironment;

public class IrHead {
    public static String version, serial = "RFT000123";
    public static int battery = 87, memTot = 512, pendingFiles;
    public static float temperature = 24.5f;
    /** the machine's DDCMP security code (0: none) */
    public static int securityCode;
    /** the head is pointed at the machine */
    public static boolean facing = true;
    /** the machine the head is held to */
    public static Machine machine;

    public static void plugIn() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        pendingFiles = securityCode = 0;
        facing = true;
        version = "2.12";
        machine = new Machine(SmartUsbHead.AUDIT, () -> securityCode);
    }

    /** Memory used (KB): the audits held, 4 KB each. */
    public static int memUsed() {
        return 4 * pendingFiles;
    }
}

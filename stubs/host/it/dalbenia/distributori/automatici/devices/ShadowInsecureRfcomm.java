// Stand-in for the phone's insecure RFCOMM sockets: a Robolectric shadow of BluetoothDevice whose
// createInsecureRfcommSocketToServiceRecord (missing in Robolectric's own shadow; the BlueRed SDK asks for it with
// secure=false) hands out the same stand-in socket as createRfcommSocketToServiceRecord, the one SppDevice serves.
package it.dalbenia.distributori.automatici.devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class ShadowInsecureRfcomm extends ShadowBluetoothDevice {
    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}

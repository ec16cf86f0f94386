// Stand-in for the phone's RFCOMM sockets: a Robolectric shadow of BluetoothDevice (robolectric.properties lists it)
// whose createRfcommSocketToServiceRecord and createInsecureRfcommSocketToServiceRecord (missing in Robolectric's own
// shadow; the BlueRed SDK asks for it with secure=false) hand out the stand-in socket that SppDevice serves, for the
// address of the plugged device only: a socket made for any other address fails to connect, as no device answers there.
package it.dalbenia.distributori.automatici.devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class ShadowInsecureRfcomm extends ShadowBluetoothDevice {
    @RealObject private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (SppDevice.plugged(device.getAddress())) return super.createRfcommSocketToServiceRecord(uuid);
        BluetoothSocket none = Shadow.newInstanceOf(BluetoothSocket.class);
        none.close(); // its connect fails: no device answers at this address
        return none;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}

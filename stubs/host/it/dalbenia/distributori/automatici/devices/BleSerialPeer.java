// Device stand-in: a BLE "transparent serial" peripheral (one service, one write/notify characteristic)
// that echoes every write back as a notification. It sits on Robolectric's ShadowBluetoothGatt as the radio.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BleSerialPeer extends BluetoothGattCallback {
    public static final UUID SERVICE = UUID.fromString("4880c12c-fdcb-4077-8920-a450d7f9b907");
    public static final UUID CHARACTERISTIC = UUID.fromString("fec26ec4-6d71-4442-9f81-55bc21d658d6");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCallback central;

    private BleSerialPeer(BluetoothGattCallback central) {
        this.central = central;
    }

    /** Puts the peer in range of the link the central opened, and reports it connected. */
    public static void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt radio = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        radio.addDiscoverableService(service);
        radio.allowCharacteristicNotification(ch);
        BleSerialPeer peer = new BleSerialPeer(radio.getGattCallback());
        radio.setGattCallback(peer);
        peer.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        central.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        central.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        central.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
        central.onCharacteristicWrite(gatt, ch, status);
        byte[] received = shadowOf(gatt).getLatestWrittenBytes();
        ch.setValue(received);
        central.onCharacteristicChanged(gatt, ch);
    }
}

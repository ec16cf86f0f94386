// Device stand-in: a vending machine's BLE "transparent serial" module (one service, one write/notify characteristic),
// the device behind com.fenvonix.vmibtlib. Each write is a frame for the machine behind it (a Machine with no password;
// its sample audit is SmartUsbHead.AUDIT), whose answer comes back as notifications of up to 20 bytes. It sits on
// Robolectric's ShadowBluetoothGatt as the radio: accept(gatt) puts it on a link the phone opened; plugIn(address) puts
// it in range, so that the shadow Radio (in @Config shadows) hands it each link the phone opens to that address.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BleSerialPeer extends BluetoothGattCallback {
    public static final UUID SERVICE = UUID.fromString("4880c12c-fdcb-4077-8920-a450d7f9b907");
    public static final UUID CHARACTERISTIC = UUID.fromString("fec26ec4-6d71-4442-9f81-55bc21d658d6");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static String inRange;

    private final BluetoothGattCallback central;
    private final Machine machine = new Machine(SmartUsbHead.AUDIT, () -> 0);

    private BleSerialPeer(BluetoothGattCallback central) {
        this.central = central;
    }

    /** Switches the phone's Bluetooth on and puts the peer in range at this address. */
    public static void plugIn(String address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        inRange = address;
    }

    /** Puts the peer on the link the central opened, and reports it connected. */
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
        // The connected state reaches the app's callback at once, on this thread and before
        // connectGatt returns, unlike Android, which reports it later from its Bluetooth binder
        // thread.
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
        try {
            machine.received(shadowOf(gatt).getLatestWrittenBytes());
        } catch (IOException e) {
            throw new IllegalStateException("the machine's audit cannot be read", e);
        }
        byte[] b = new byte[20];
        // The machine's answers reach onCharacteristicChanged inside this write callback and on
        // the same thread, while Android delivers each notification as its own later callback.
        for (int n; (n = machine.take(b, 0, b.length)) > 0; central.onCharacteristicChanged(gatt, ch)) ch.setValue(Arrays.copyOf(b, n));
    }

    /** The phone's view of a Bluetooth device: a GATT link to the peer's address reaches the peer. */
    @Implements(BluetoothDevice.class)
    public static class Radio extends ShadowBluetoothDevice {
        @RealObject private BluetoothDevice device;

        @Override
        @Implementation
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
            if (device.getAddress().equals(inRange)) accept(gatt);
            return gatt;
        }
    }
}

/*
 * Receives Android's GATT events for one BtleConnection and drives its setup. A connect event
 * starts service discovery; discovery looks up the service and characteristic and writes the
 * notification descriptor; the descriptor-write result sets gattState to 6, which
 * BtleConnection.connect waits for. A failure at any step writes its own code from 11 to 17
 * instead. Notifications are appended to the connection's rxBuffer under rxSemaphore, and write
 * results are reported through writeStatus. State is shared with the connection only through its
 * public fields.
 */
package com.fenvonix.vmibtlib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.util.Log;

public final class GattCallback extends BluetoothGattCallback {

    public final BtleConnection connection;

    public GattCallback(final BtleConnection connection) {
        this.connection = connection;
    }

    //region onCharacteristicChanged
    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt,
                                              final BluetoothGattCharacteristic characteristic) {

        final byte[] dataReceived = characteristic.getValue();

        // Empty notifications leave the buffer untouched.
        if (dataReceived.length <= 0) return;

        try {
            // rxSemaphore is null after disconnect; the NullPointerException catch below then
            // drops the notification.
            connection.rxSemaphore.acquire();
        }
        catch (final InterruptedException e1) {
            Log.v("EGK_VmiBtLib", "Rx semaphore error");
            return;
        }

        catch (final NullPointerException e2) {
            Log.v("EGK_VmiBtLib", "Rx ERROR 1");
            return;
        }

        // Once the reader has caught up, both positions go back to 0 so the space is reused.
        // Example: with read = write = 40, a 20-byte notification lands at 0..19.
        if (connection.rxReadPos == connection.rxWritePos) {
            connection.rxReadPos = 0;
            connection.rxWritePos = 0;
        }
        else if (BtleConnection.MAX_BLE_READ_SIZE < connection.rxWritePos + dataReceived.length) {
            Log.v("EGK_VmiBtLib", "Rx ERROR 2");
            connection.rxReadPos = 0;
            connection.rxWritePos = 0;
        }

        System.arraycopy(dataReceived, 0, connection.rxBuffer, connection.rxWritePos, dataReceived.length);
        connection.rxWritePos += dataReceived.length;

        connection.rxSemaphore.release();
    }
    //endregion

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt,
                                           final BluetoothGattCharacteristic characteristic,
                                           final int status) {
        // stub
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic,
                                            final int status) {
        // Either value ends the wait in BtleConnection.write, which counts the chunk as sent in
        // both cases.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connection.writeStatus = 0;
        }
        else {
            connection.writeStatus = 1;
        }
    }

    //region onConnectionStateChange
    @Override
    public final void onConnectionStateChange(final BluetoothGatt pGatt, final int status, final int newState) {
        // Discovery runs asynchronously and continues in onServicesDiscovered; 12 marks that it
        // could not start.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            try {
                if (!pGatt.discoverServices()) {
                    Log.e("EGK_VmiBtLib", "GATT service discovery FAILURE");
                    connection.gattState = 12;
                }
            }
            catch (final SecurityException e) {
                Log.e("EGK_VmiBtLib", "Permission bt", e);
                connection.gattState = 12;
            }
        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.e("EGK_VmiBtLib", "GATT disconnected");
            connection.gattState = 11;
        }
    }
    //endregion

    //region onDescriptorWrite
    // called by writeDescriptor
    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt,
                                        final BluetoothGattDescriptor descriptor, final int status) {
        // 6 is the only value connect() accepts; 17 ends its wait as a failure.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e("EGK_VmiBtLib", "onDescriptorWrite FAILURE " + status);
            connection.gattState = 17;
        }
        else {
            connection.gattState = 6;
        }
    }
    //endregion

    //region onServicesDiscovered
    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        // Codes 13 to 16 mark the step at which setup stopped.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e("EGK_VmiBtLib", "onServicesDiscovered FAILURE " + status);
            connection.gattState = 13;
            return;
        }

        final BluetoothGattService service = gatt.getService(BtleConnection.serviceUuid);
        // A missing service and a missing characteristic both leave txCharacteristic null and give
        // 14.
        connection.txCharacteristic = service == null ? null : service.getCharacteristic(BtleConnection.characteristicUuid);

        if (connection.txCharacteristic == null) {
            Log.e("EGK_VmiBtLib", "onServicesDiscovered service FAILURE");
            connection.gattState = 14;
            return;
        }

        try {
            // A failure to enable local delivery is only logged; the descriptor write below still
            // runs.
            if (!gatt.setCharacteristicNotification(connection.txCharacteristic, true)) {
                Log.i("EGK_VmiBtLib", "onServicesDiscovered notif characteristc FAILURE");
            }
            final BluetoothGattDescriptor descriptor = connection.txCharacteristic.getDescriptor(BtleConnection.descriptorUuid);

            if (descriptor == null) {
                Log.e("EGK_VmiBtLib", "onServicesDiscovered notif descr FAILURE");
                connection.gattState = 15;
                return;
            }

            // From API 33, writeDescriptor takes the value and returns a status code; older
            // versions set the value on the descriptor and get a boolean. On success gattState
            // stays unchanged until onDescriptorWrite.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) != BluetoothStatusCodes.SUCCESS) {
                    Log.e("EGK_VmiBtLib", "onServicesDiscovered notif set FAILURE");
                    connection.gattState = 16;
                    return;
                }
            }
            else {

                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                if (!gatt.writeDescriptor(descriptor)) {
                    Log.e("EGK_VmiBtLib", "onServicesDiscovered notif set FAILURE");
                    connection.gattState = 16;
                    return;
                }
            }
        }
        catch (final SecurityException e) {
            Log.e("EGK_VmiBtLib", "Permission bt", e);
            connection.gattState = 16;
        }
    }
    //endregion onServicesDiscovered
}

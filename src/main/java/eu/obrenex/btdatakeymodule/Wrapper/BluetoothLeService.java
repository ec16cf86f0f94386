package eu.obrenex.btdatakeymodule.Wrapper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import eu.obrenex.btdatakeymodule.GattAttributesLUT;
import eu.obrenex.btdatakeymodule.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Bound service wrapping one GATT connection. It reports connection state and characteristic
 * values to the app as package-local broadcasts, and serialises reads, descriptor writes and
 * characteristic writes through three queues.
 */
public class BluetoothLeService extends Service {
    /*
    * Fields Declaration:________________________________________________________________________
    */
    // log tag
    private final static String TAG = "BluetoothLeService";
    // service and characteristic UUIDs taken from GattAttributesLUT to be easy-referenced
    public final static UUID serviceUuid                            = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexServiceUuid);
    public final static UUID readDataCharacteristicUuid             = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexReadDataUuid);
    public final static UUID writeDataCharacteristicUuid            = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexWriteDataUuid);
    public final static UUID configServiceUuid                      = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexOpCodeServiceUuid);
    public final static UUID opcodeLockCharacteristicUuid           = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexOpCodeLockUuid);
    public final static UUID opcodeCharacteristicUuid               = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexOperatorCodeUuid);
    public final static UUID uniqueDataCharacteristicUuid           = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexUniqueDataUuid);
    public final static UUID deviceInfoUuid                         = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.DEVICE_INFO);
    public final static UUID dfuFrameCharacteristicUuid             = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexDfuFrameUuid);
    public final static UUID dfuAckCharacteristicUuid               = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexDfuAckUuid);
    public final static UUID firmwareUuid                           = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.FIRMWARE);
    public final static UUID batteryLevelCharacteristicUuid         = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.batteryLevelUuid);
    public final static UUID dfuServiceUuid                         = UUID.fromString(eu.obrenex.btdatakeymodule.GattAttributesLUT.obrenexDfuServiceUuid);

    // manage the bluetooth adapter, the bluetooth device address, and the bluetooth gatt connection
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address of the last device passed to connect(), compared on the next call to decide whether
     * to reuse the GATT object.
     */
    private String deviceAddress;
    private BluetoothGatt bluetoothGatt;
    /**
     * Holds pending descriptor writes. The head is the write currently in flight and is removed in
     * onDescriptorWrite.
     */
    private Queue descriptorQueue = new LinkedList();
    /**
     * Holds pending characteristic reads. The head is the read currently in flight and is removed
     * in onCharacteristicRead.
     */
    private Queue characteristicQueue = new LinkedList();
    /**
     * Holds pending characteristic writes as {characteristic, value} pairs. The head is the write
     * currently in flight and is removed in onCharacteristicWrite.
     */
    private Queue writeQueue = new LinkedList();
    // define the states for us to track when the device connection is when we disconnect or when we attempt to connect
    private int connectionState = 0;

    // implements callback method for events related to the GATT server to be invoked
    private final BluetoothGattCallback gattCallback      = new BluetoothGattCallback() {
    /*
     * On connection state change:_________________________________________________________________
     *  Creates an intent for two state of connections
     */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            Resources resources = getResources();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction                = "eu.obrenex.btdatakey.bluetooth.le.ACTION_GATT_CONNECTED";
                // connectionState holds BluetoothProfile constants. Its initial value 0 equals
                // STATE_DISCONNECTED.
                connectionState             = BluetoothProfile.STATE_CONNECTED;
                broadcastAction(intentAction);
                Log.i(TAG, resources.getString(R.string.log_i_gatt_server_connected));

                // Attempts to discover services after successful connection.
                Log.i(TAG, resources.getString(R.string.log_i_start_service_discovery) + bluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction                = "eu.obrenex.btdatakey.bluetooth.le.ACTION_GATT_DISCONNECTED";
                connectionState             = BluetoothProfile.STATE_DISCONNECTED;
                descriptorQueue.clear();
                characteristicQueue.clear();
                writeQueue.clear();
                Log.i(TAG, resources.getString(R.string.log_i_gatt_server_disconnected));
                broadcastAction(intentAction);
            }
        }

    /*
     * On services discovered:______________________________________________________________________
     *  When Gatt discovers the services of a device successfully, broadcast it, otherwise log a warning and broadcast the failure
     */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failure is broadcast as its own action, so listeners waiting for discovery are not
            // left hanging.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastAction("eu.obrenex.btdatakey.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            } else {
                Log.w(TAG, getResources().getString(R.string.log_w_onservice_discovered) + status);
                broadcastAction("eu.obrenex.btdatakey.bluetooth.le.ACTION_GATT_SERVICES_FAILED");
            }
        }

    /*
     * On characteristic read:______________________________________________________________________
     *  When reading a characteristic succeed, call the broadcastUpdate method and pass the corresponding method and characteristic, otherwise log an error.
     *  Then the next queued characteristic read is started.
     */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
            // The head of the queue is the read that just finished. It stays queued while in
            // flight, so it is removed only here. Queue.remove() throws when the queue is empty,
            // so every read must be started through enqueueCharacteristicRead.
            characteristicQueue.remove();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("eu.obrenex.btdatakey.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            } else {
                Log.e(TAG, getResources().getString(R.string.log_e_oncharacteristic_read_error));
            }
            // Operations are chained one at a time. Each completed read, successful or not, starts
            // the next queued operation, so a failed read never stalls the queues.
            startNextOperation();
        }

    /*
     * On characteristic write:_____________________________________________________________________
     *  When writing a characteristic succeed, call the broadcastUpdate method and pass the corresponding method and characteristic
     */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // A failed write produces neither a broadcast nor a log entry.
            writeQueue.remove();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("eu.obrenex.btdatakey.bluetooth.le.ACTION_DATA_WRITE_DONE", characteristic);
            }
            startNextOperation();
        }

    /*
     * On descriptor write:_________________________________________________________________________
     *  When writing a descriptor succeed there is a log in LogCat, otherwise is a error descriptor write error.
     *  Then the next queued descriptor write, or else the next queued characteristic read, is started.
     */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, getResources().getString(R.string.log_w_ondescriptor_write) + status);
            } else {
                Log.e(TAG, getResources().getString(R.string.log_e_gatt_descriptor_write) + status);
            }
            // Descriptor writes take priority over reads. Queued reads start only once every
            // pending descriptor write has called back, and the queue advances whether the write
            // succeeded or failed.
            descriptorQueue.remove();
            startNextOperation();
        }

    /*
     * On characteristic changed:___________________________________________________________________
     *  When changes occurs in one characteristic, call the broadcastUpdate method and pass as argument the action and the corresponding characteristic
     */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            // Notifications use the same action as completed reads, so receivers cannot tell a
            // pushed value from a requested one.
            broadcastUpdate("eu.obrenex.btdatakey.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }
    };

    /*
     * Enqueue characteristic read:________________________________________________________________
     *  This method queues a characteristic read request and starts it if nothing else is pending.
     *  The result is reported asynchronously through the onCharacteristicRead(BluetoothGatt, BluetoothGattCharacteristic, int) callback
     */
    public void enqueueCharacteristicRead(BluetoothGattCharacteristic characteristic) {

        // When the adapter or GATT is missing, the request is logged and dropped rather than
        // queued.
        if(bluetoothAdapter != null && bluetoothGatt != null) {
            characteristicQueue.add(characteristic);
            // A read starts immediately only if it is the sole queued read and no descriptor write
            // or characteristic write is pending. Otherwise it is started later when the pending
            // operation calls back.
            startIfAlone();
        }
        else {
            Log.w(TAG, getResources().getString(R.string.log_w_bleadapter_not_inited));
        }
    }

    // Starts an operation just queued when it is the only one pending; else a callback starts it.
    private void startIfAlone() {
        if (descriptorQueue.size() + characteristicQueue.size() + writeQueue.size() == 1) {
            startNextOperation();
        }
    }

    // Starts the head of the first non-empty queue: descriptor writes, then reads, then writes.
    private void startNextOperation() {
        if (!descriptorQueue.isEmpty()) {
            bluetoothGatt.writeDescriptor((BluetoothGattDescriptor) descriptorQueue.element());
        } else if (!characteristicQueue.isEmpty()) {
            bluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) characteristicQueue.element());
        } else if (!writeQueue.isEmpty()) {
            Object[] write = (Object[]) writeQueue.element();
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) write[0];
            characteristic.setValue((byte[]) write[1]);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /*
     * Initialize:__________________________________________________________________________________
     * Initializes the bluetooth device
     * return true if all went fine, otherwise return false
     */
    public boolean initialize() {

        // Must succeed before connect() and the other calls, which refuse to act while
        // bluetoothAdapter is null.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, getResources().getString(R.string.log_e_bleadapter_init_error));
            return false;
        }
        return true;
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Public, so that the driver (BTDataKeyModule, in the parent package) gets the service
         * instance from the binder.
         */
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent inte) {
        return binder;
    }

    /* Binder handed out to clients */
    private final IBinder binder    =    new eu.obrenex.btdatakeymodule.Wrapper.BluetoothLeService.LocalBinder();

    /*
     * On Unbind:___________________________________________________________________________________
     * After using a given device, you should make sure that BluetoothGatt.close() is called on unbind
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called on unbind
        close();
        // Closing on unbind releases the GATT connection once the client lets go of the service.
        return super.onUnbind(intent);
    }

    /*
     * Connect:_____________________________________________________________________________________
     * Connects to the Gatt server on the device
     */
    public boolean connect(final String address) {
        Resources resources = getResources();
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, resources.getString(R.string.log_w_bleadapter_not_inited));
            return false;
        }

        // tries to reconnect to a previous connected device
        if (deviceAddress != null && address.equals(deviceAddress)
                && bluetoothGatt != null) {
            Log.w(TAG, resources.getString(R.string.log_w_blegatt_reconnect));
            // Reuses the existing GATT object for the same address. The state becomes CONNECTING
            // only if the reconnect request was accepted.
            if (bluetoothGatt.connect()) {
                connectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so only
        // well-formed addresses reach the null check.
        final BluetoothDevice device = bluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, resources.getString(R.string.log_w_ble_device_not_found));
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.i(TAG, resources.getString(R.string.log_i_attempt_new_connection));
        // The address is remembered so that a later connect() with the same address reuses this
        // GATT object instead of opening a new one.
        deviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    /*
     * Disconnect:__________________________________________________________________________________
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        // Disconnecting keeps the GATT object for a later reconnect. Only close() releases it.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, getResources().getString(R.string.log_w_bleadapter_not_inited));
            return;
        }
        bluetoothGatt.disconnect();
    }

    /*
     * Write Characteristic:________________________________________________________________________
     * @param characteristic:   the characteristic to write in the device (BLE)
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, getResources().getString(R.string.log_w_bleadapter_not_inited));
            return;
        }
        // Writes wait behind pending reads and descriptor writes and are issued one at a time.
        // The result arrives in onCharacteristicWrite.
        writeQueue.add(new Object[]{characteristic, characteristic.getValue()});
        startIfAlone();
    }
    /*
     * Broadcast Action:_____________________________________________________________________________
     * It creates a new intent with a given action
     * @param action:       This strings determine the type of action (for example the GATT connected action)
     */
    private void broadcastAction(String action) {
        final Intent intent = new Intent(action);
        // Restricting the intent to this app's package keeps the broadcasts from being delivered
        // to other apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /*
     * Broadcast Update:_____________________________________________________________________________
     * Broadcast the update of different characteristics received by data, opcode, dfu etc.
     * Characteristics that are not known are not broadcast.
     * @param action:             Specifies the type of action
     * @param characteristic:     The corresponding characteristic, which we want to broadcast
     */
    private void broadcastUpdate(final String action,
            final BluetoothGattCharacteristic characteristic) {

        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        final byte[] data;

        // Check if the intention is for data transfer  and read the data
        if (readDataCharacteristicUuid.equals(characteristic.getUuid()) || writeDataCharacteristicUuid.equals(characteristic.getUuid())) {
            intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_SERVICE", String.valueOf(characteristic.getService().getUuid()));
            if (readDataCharacteristicUuid.equals(characteristic.getUuid())) {
                data = characteristic.getValue();
                // The data characteristic accepts any non-empty value. The checks below are
                // stricter: opcode needs exactly 1 byte, unique data exactly 16, DFU at least 4.
                if (data != null && data.length >= 1) {
                    intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_BYTE", data);
                    Log.d(TAG, "Received bytes " + data.toString());

                } else {
                    Log.d(TAG, "Received 0 bytes\u2026");
                }
            }
        }

        // Check if the intention is for the opcode or the unique data
        else if (opcodeLockCharacteristicUuid.equals(characteristic.getUuid()) || opcodeCharacteristicUuid.equals(characteristic.getUuid()) || uniqueDataCharacteristicUuid.equals(characteristic.getUuid())) {
            intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_SERVICE", String.valueOf(characteristic.getService().getUuid()));
            if (opcodeCharacteristicUuid.equals(characteristic.getUuid())) {
                data = characteristic.getValue();
                if (data != null && data.length == 1) {
                    intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_BYTE", data);
                    Log.e(TAG, "Opcode " + data.toString());
                } else {
                    Log.e(TAG, getResources().getString(R.string.log_e_opcode_lock_read_error));
                }
            } else if (uniqueDataCharacteristicUuid.equals(characteristic.getUuid())) {
                data = characteristic.getValue();
                if (data != null && data.length == 16) {
                    intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_BYTE", data);
                    Log.e(TAG, "Unique_data " + data.toString());
                } else {
                    Log.e(TAG, getResources().getString(R.string.log_e_unique_data_read_error));
                }
            }
        }

        else if (dfuFrameCharacteristicUuid.equals(characteristic.getUuid()) || dfuAckCharacteristicUuid.equals(characteristic.getUuid())) {
             intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_SERVICE", String.valueOf(characteristic.getService().getUuid()));
             if (dfuAckCharacteristicUuid.equals(characteristic.getUuid())) {
                 data = characteristic.getValue();
                 if (data != null && data.length >= 4) {
                     intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_BYTE", data);
                     Log.e(TAG, "DFU ack " + data.toString());
                 } else {
                     Log.e(TAG, getResources().getString(R.string.log_e_dfu_ack_read_error));
                 }
             }
        }

        else if (batteryLevelCharacteristicUuid.equals(characteristic.getUuid())) {
            intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_SERVICE", String.valueOf(characteristic.getService().getUuid()));
            // Reads byte 0 as unsigned, so the range is 0 to 255. For example, byte 0x64 gives
            // 100. getIntValue returns null when the value is empty, and then no EXTRA_DATA is
            // added.
            Integer batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

            if (batteryLevel != null) {
                intent.putExtra("eu.obrenex.btdatakey.bluetooth.le.EXTRA_DATA", batteryLevel );
                Log.e(TAG, "Battery " + batteryLevel);
            }
        }
        else {
           data = characteristic.getValue();
           // Returning here skips the broadcast, so characteristics with no matching UUID never
           // reach receivers.
           return;
        }

       // Known characteristics are broadcast even when their length check failed. In that case the
       // intent carries only EXTRA_SERVICE (and no EXTRA_BYTE or EXTRA_DATA), so receivers must
       // tolerate the missing payload.
       sendBroadcast(intent);
    }

    /*
     * Is Characteristic writable:__________________________________________________________________
     * Check if characteristic is writable or not
     * @param characteristic:       The characteristic, which is under checking
     * return true if the characteristic is writable otherwise return false
     */
    public static boolean isCharacteristicWritable(BluetoothGattCharacteristic characteristic) {
        // Either write property counts, so a characteristic that supports only
        // write-without-response is still reported as writable.
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    /*
     * Get supported gatt services:_________________________________________________________________
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List getSupportedGattServices() {
        // Returns null when not connected or after close(). The list is meaningful only after
        // ACTION_GATT_SERVICES_DISCOVERED.
        if (bluetoothGatt == null)
            return null;

        return bluetoothGatt.getServices();
    }

    /*
     * Close:_______________________________________________________________________________________
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        // Clearing the field makes later calls hit their null guards. deviceAddress is kept, but
        // with no GATT object the next connect() opens a fresh connection.
        bluetoothGatt.close();
        bluetoothGatt = null;
        descriptorQueue.clear();
        characteristicQueue.clear();
        writeQueue.clear();
    }
    /*
     * Is characteristic readable:____________________________________________________________________
     * Check if characteristic is readable or not
     *
     * @param characteristic:   the characteristic that we want to check if is readable
     * return true if the characteristic is readable otherwise return false
     */
    public static boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
    }
    /*
     * Enqueue descriptor write:____________________________________________________________________
     * This method queues a descriptor write request and starts it if it is the only one pending.
     * The result is reported asynchronously via a callback.
     *
     * @param descriptor:   The descriptor to be written
     */
    private void enqueueDescriptorWrite(BluetoothGattDescriptor descriptor) {
        descriptorQueue.add(descriptor);
        // Only the first queued write is started here, and only when nothing else is pending.
        // Later entries are started one by one from the callbacks.
        startIfAlone();
    }
    /*
     * Set characteristic notification:_____________________________________________________________
     * This method set a notification status change
     *
     * @param characteristic:   the characteristic, which wants to be notified
     * @param enabled:          boolean check if it should be enabled or not
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
            boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, getResources().getString(R.string.log_w_bleadapter_not_inited));
            return;
        }
        // This only changes local delivery. The device starts sending notifications only after the
        // client configuration descriptor below is written.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // Only the data and DFU characteristics get their descriptor written through the queue.
        // Any other characteristic gets the local setting only.
        if (readDataCharacteristicUuid.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributesLUT.clientConfigUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            enqueueDescriptorWrite(descriptor);
        }
        if (dfuAckCharacteristicUuid.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributesLUT.clientConfigUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            enqueueDescriptorWrite(descriptor);
        }
    }

    /*
     * Is characteristic notifiable:________________________________________________________________
     * Check if characteristic is notifiable or not
     *
     * @param characteristic:   The characteristic, which is under checking
     * return true if the characteristic is notifiable otherwise return false
     */
    public static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
    }
}

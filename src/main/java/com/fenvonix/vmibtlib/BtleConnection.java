/*
 * Manages one Bluetooth LE GATT link to a device given by a 6-byte address. configure stores the
 * address and context. connect opens the link and polls gattState until GattCallback has found the
 * service, enabled notifications and reported the outcome. write sends data to the same
 * characteristic in fixed-size chunks. GattCallback places incoming notification bytes into
 * rxBuffer between rxReadPos and rxWritePos, and VmiBtLib.btleRx reads them out; both sides guard
 * those fields with rxSemaphore. configure must succeed before connect, which needs the stored
 * address and context.
 */
package com.fenvonix.vmibtlib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.Semaphore;

public final class BtleConnection {

    /**
     * Service that must hold the characteristic used for both sending and receiving.
     */
    public static final UUID serviceUuid = UUID.fromString("4880c12c-fdcb-4077-8920-a450d7f9b907");
    public static final UUID characteristicUuid = UUID.fromString("fec26ec4-6d71-4442-9f81-55bc21d658d6");
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable-notification
     * value to it makes the device send notifications.
     */
    public final static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Capacity of rxBuffer; GattCallback drops unread bytes when a notification would not fit
     * behind rxWritePos.
     */
    static final int MAX_BLE_READ_SIZE = 512;
    // Connection wait ends once the GATT state reaches this value
    private static final int BLE_CONNECTED_POST_GATT_VALUE = 5;
    // GATT state after notifications were enabled successfully
    private static final int BLE_CONNECTED_POST_INIT_SUCCESS_VALUE = 6;
    // Write status while a characteristic write is pending
    private static final int WRITE_STATUS_ONGOING = 255;

    public final int connectTimeout;
    public final int chunkSize;
    public final GattCallback callback;

    public BluetoothGatt gatt;

    /**
     * Progress of connection setup, written by GattCallback: 0 at start, 6 once notifications are
     * enabled, and 11 to 17 for a failure at a particular step. connect() reads it from its own
     * thread.
     */
    public int gattState;
    /**
     * Set to WRITE_STATUS_ONGOING before each characteristic write, then to 0 (success) or 1
     * (failure) by GattCallback.onCharacteristicWrite.
     */
    public int writeStatus;
    public byte[] address;
    public Context context;
    /**
     * One-permit lock over rxBuffer, rxReadPos and rxWritePos; connect creates a new one and
     * disconnect sets it to null.
     */
    public Semaphore rxSemaphore;
    public final byte[] rxBuffer;
    /**
     * Unread bytes are rxBuffer[rxReadPos, rxWritePos); GattCallback moves both back to 0 when a
     * notification arrives after everything has been read.
     */
    public int rxReadPos;
    public int rxWritePos;
    /**
     * Characteristic found during service discovery; it is null until then, and write sends
     * nothing while it is null.
     */
    public BluetoothGattCharacteristic txCharacteristic;

    public BtleConnection(final int deviceType) {

        gattState = 0;
        gatt = null;
        txCharacteristic = null;
        rxBuffer = new byte[MAX_BLE_READ_SIZE];
        rxReadPos = 0;
        rxWritePos = 0;
        writeStatus = 0;

        callback = new GattCallback(this);

        // Type 0 gives 1000 polls of 10 ms and 64-byte chunks. Any other value gives 12000 polls
        // and 20-byte chunks, which fit the default ATT write payload.
        if (deviceType == 0) {
            connectTimeout = 1000; // 10 sec
            chunkSize = 64;
        }
        else
        {
            connectTimeout = 12000; // 120 sec
            chunkSize = 20;
        }
    }

    @SuppressLint("MissingPermission")
    public final int configure(final Context ctx, final byte[] btAdrs) {
        if (btAdrs == null) {
            return VmiBtLib.RETCODE_ERR_PARAM;
        }
        if (btAdrs.length != 6) {
            return VmiBtLib.RETCODE_ERR_PARAM;
        }

        // The address is kept even if the context check below then fails.
        address = btAdrs;

        if (ctx == null) {
            return VmiBtLib.RETCODE_ERR_PARAM;
        }
        context = ctx;

        // Missing permissions are only logged and configure still succeeds; connect returns
        // RETCODE_ERR_PERMISSION if connectGatt throws SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                Log.i("EGK_VmiBtLib", "setBtle missing bt connect permission");
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission("android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
                Log.i("EGK_VmiBtLib", "setBtle missing bt permission");
            }
        }

        return VmiBtLib.RETCODE_SUCCESS;
    }

    @SuppressLint("MissingPermission")
    public final void disconnect() {
        if (gatt == null) {
            return;
        }

        try {
            Thread.sleep(10);
        }
        catch (final InterruptedException ignored) {
        }

        try {
            gatt.close();
        }
        catch (final SecurityException e) {
            Log.e("EGK_VmiBtLib", "Permission bt", e);
        }

        // With the semaphore gone, a late notification's acquire throws NullPointerException,
        // which GattCallback catches and ignores.
        if (rxSemaphore != null) {
            rxSemaphore = null;
        }
        gatt = null;
    }

    @SuppressLint("MissingPermission")
    public final int connect() {

        // Any previous link is closed first, so each connect starts from a fresh BluetoothGatt.
        if (gatt != null) {
            disconnect();
        }

        if (address == null) {
            Log.e("EGK_VmiBtLib", "Null bt device address");
            return VmiBtLib.RETCODE_ERR_PARAM;
        }

        final BluetoothAdapter btA;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            btA = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        else {
            btA = BluetoothAdapter.getDefaultAdapter();
        }

        if (btA == null) {
            Log.e("EGK_VmiBtLib", "No bt adapter");
            return VmiBtLib.RETCODE_ERR_SYSTEM;
        }

        final BluetoothDevice btDevice = btA.getRemoteDevice(address);

        // State and buffer positions are reset before connectGatt, so callbacks from the new link
        // start clean and no stale bytes are returned.
        gattState = 0;
        rxReadPos = 0;
        rxWritePos = 0;

        rxSemaphore = new Semaphore(1);

        int errorNum = VmiBtLib.RETCODE_SUCCESS;
        int connectWait = 0;

        try {
            // autoConnect is false, so Android makes a direct connection attempt; progress arrives
            // through callback on another thread.
            gatt = btDevice.connectGatt(context, false, callback);
        }
        catch (final SecurityException e) {
            errorNum = VmiBtLib.RETCODE_ERR_PERMISSION;
            Log.e("EGK_VmiBtLib", "Permission bt", e);
        }

        if (errorNum == VmiBtLib.RETCODE_SUCCESS) {
            // Every failure code GattCallback sets (11 to 17) is above 5, as is success (6), so
            // the loop ends as soon as setup finishes either way.
            while (connectWait < connectTimeout) {
                if (gattState >= BLE_CONNECTED_POST_GATT_VALUE) {
                    break;
                }
                try {
                    Thread.sleep(10);
                    connectWait++;
                }
                catch (final InterruptedException ignored) {
                    // An interrupt stops the waiting; the state check below then decides the
                    // result.
                    break;
                }
            }

            // Only 6 counts as success. A timeout leaves gattState below 5 and gives
            // RETCODE_ERR_COMM, like any failure code.
            if (gattState != BLE_CONNECTED_POST_INIT_SUCCESS_VALUE) {
                errorNum = VmiBtLib.RETCODE_ERR_COMM;
            }
        }

        // On any error the half-open link is closed, so gatt is null again.
        if (errorNum != VmiBtLib.RETCODE_SUCCESS) {
            disconnect();
        }

        return errorNum;
    }

    @SuppressLint("MissingPermission")
    public final int write(final byte[] sndBuffer, final int length) {
        // Sends length bytes of sndBuffer in chunks of at most chunkSize. Example with chunkSize
        // 64 and length 150: chunks of 64, 64 and 22. Returns the bytes sent before the first
        // failed chunk, so 0 with no connection and 150 when every chunk succeeds.
        int dataPos = 0;
        int remaining = length;
        while (remaining != 0) {
            int chunkLen;

            if (remaining > chunkSize) {
                chunkLen = chunkSize;
            }
            else {
                chunkLen = remaining;
            }

            int writeCount = 0;

            if (null != txCharacteristic && null != gatt) {
                // Each chunk gets its own array, since setValue sets the characteristic's value
                // for the next write.
                final byte[] dataBlock = new byte[chunkLen];
                System.arraycopy(sndBuffer, dataPos, dataBlock, 0, chunkLen);
                txCharacteristic.setValue(dataBlock);

                int tries = 0;

                do {
                    writeStatus = WRITE_STATUS_ONGOING;
                    try {
                        // A false return means the write was not started; it is tried up to 3
                        // times in all, 10 ms apart.
                        if (gatt.writeCharacteristic(txCharacteristic)) {
                            // Wait a short while for the write callback; the chunk counts as sent either way
                            int waitCount = 0;
                            // At most 99 sleeps of 1 ms; onCharacteristicWrite ends the wait early
                            // by moving writeStatus off WRITE_STATUS_ONGOING.
                            while (writeStatus == WRITE_STATUS_ONGOING && ++waitCount < 100) {
                                try {
                                    Thread.sleep(1);
                                }
                                catch (final InterruptedException ignored) { }
                            }
                            writeCount = chunkLen;
                            break;
                        }

                        tries++;

                        if (tries >= 3) {
                            Log.v("EGK_VmiBtLib", "FAILED Tx " + chunkLen);
                            break;
                        }
                    }
                    catch (final SecurityException e) {
                        Log.e("EGK_VmiBtLib", "Permission bt", e);
                        Log.v("EGK_VmiBtLib", "FAILED Tx " + chunkLen);
                        break;
                    }

                    try {
                        Thread.sleep(10);
                    }
                    catch (final InterruptedException ignored) {
                    }
                } while (true);
            }

            // A failed or skipped chunk stops the whole transfer, so no later chunk is sent after
            // a gap.
            if (writeCount != chunkLen) {
                break;
            }

            dataPos = dataPos + chunkLen;
            remaining = remaining - chunkLen;
        }
        return dataPos;
    }
}

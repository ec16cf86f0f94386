/*
 * Thin public wrapper over one BtleConnection. setBtle, btleOpen, btleTx and btleClose pass
 * straight through, and btleRx drains the bytes that GattCallback has buffered from notifications.
 * The return codes here are also the ones BtleConnection returns from configure and connect.
 */
package com.fenvonix.vmibtlib;

import android.content.Context;

public class VmiBtLib {

    public final static String VERSION = "1.9";

    private final BtleConnection connection;

    // Return codes
    public final static int RETCODE_SUCCESS = 0;
    public final static int RETCODE_ERR_SYSTEM = 1;
    public final static int RETCODE_ERR_PARAM = 5;
    public final static int RETCODE_ERR_PERMISSION = 151;
    public final static int RETCODE_ERR_COMM = 204;

    // Create library instance.
    // Arg: device type, 0 selects the short timeout and large chunks
    public VmiBtLib(final int deviceType) {
        connection = new BtleConnection(deviceType);
    }

    public void btleClose() {
        connection.disconnect();
    }

    public int btleOpen() {
        return connection.connect();
    }

    public int btleRx(final byte[] rcvBuffer, final int length) {
        // btleRx waits at most about 100 ms and returns 0, not an error code, when nothing
        // arrives.
        final long timeoutTime = System.currentTimeMillis() + 100;

        while (true) {
            // tryAcquire does not block; if the callback holds the lock, the loop retries after 1
            // ms.
            if (connection.rxSemaphore.tryAcquire()) {
                if (connection.rxReadPos < connection.rxWritePos) {
                    int numToRead = connection.rxWritePos - connection.rxReadPos;
                    // Example: with 30 bytes buffered and length 20, it returns 20 and leaves 10
                    // for the next call.
                    if (numToRead > length) {
                        numToRead = length;
                    }
                    System.arraycopy(connection.rxBuffer, connection.rxReadPos, rcvBuffer, 0, numToRead);
                    connection.rxReadPos += numToRead;
                    connection.rxSemaphore.release();
                    return numToRead;
                }
                connection.rxSemaphore.release();
            }

            if (System.currentTimeMillis() > timeoutTime)
                return 0;

            try {
                Thread.sleep(1);
            } catch (final InterruptedException ignored) {
            }
        }
    }

    public int btleTx(final byte[] sndBuffer, final int length) {
        return connection.write(sndBuffer, length);
    }

    public int getLibVersion(final StringBuffer version) {
        // The buffer is cleared first, so it holds only the version string.
        version.setLength(0);
        version.append(VERSION);
        return RETCODE_SUCCESS;
    }

    // Set device address (6 bytes) and bt context
    public int setBtle(final Context ctx, final byte[] btAdrs) {
        return connection.configure(ctx, btAdrs);
    }
}

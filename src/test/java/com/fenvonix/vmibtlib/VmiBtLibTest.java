/*
 * Checks the VmiBtLib BLE link end to end under Robolectric. The link is set to a six-byte address
 * and opened on a worker thread. Meanwhile the test takes the private connection field by
 * reflection, waits for its gatt and lets BleSerialPeer accept it. It then writes one frame and
 * expects the peer's fixed reply.
 */
package com.fenvonix.vmibtlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import it.dalbenia.distributori.automatici.devices.BleSerialPeer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VmiBtLibTest {

    @Test
    public void opensLinkWritesAndReceivesThePeersNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without BLUETOOTH_CONNECT granted, setBtle could not report success.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        VmiBtLib lib = new VmiBtLib(0);
        assertEquals(VmiBtLib.RETCODE_SUCCESS, lib.setBtle(app, new byte[] {0x00, 0x11, 0x22, 0x33, 0x44, 0x55}));
        Field f = VmiBtLib.class.getDeclaredField("connection");
        f.setAccessible(true);
        BtleConnection conn = (BtleConnection) f.get(lib);

        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The open runs elsewhere because this thread must accept the connection that the open
        // waits for.
        Future<Integer> open = worker.submit(lib::btleOpen);
        while (conn.gatt == null) Thread.sleep(5);
        BleSerialPeer.accept(conn.gatt);
        // The five-second bound turns an open that never finishes into a failure instead of a
        // hang.
        assertEquals(VmiBtLib.RETCODE_SUCCESS, (int) open.get(5, TimeUnit.SECONDS));
        worker.shutdown();

        // DDCMP START at 115200 to the machine behind the peer: STACK at that speed
        byte[] frame = {0x05, 0x06, 0x40, 0x00, 0x08, 0x01, 0x5b, (byte) 0x95};
        assertEquals(frame.length, lib.btleTx(frame, frame.length));
        byte[] rx = new byte[64];
        // btleRx returns the byte count, so copyOf trims the 64-byte buffer to the reply alone.
        int n = lib.btleRx(rx, rx.length);
        assertArrayEquals(new byte[] {0x05, 0x07, 0x40, 0x08, 0x08, 0x01, (byte) 0xe7, (byte) 0x97}, Arrays.copyOf(rx, n));
        lib.btleClose();
    }
}

// Device stand-in: a "FAS" BLE audit key. It advertises its name to scans (Robolectric's ShadowBluetoothLeScanner)
// and, once the phone connects, sits on Robolectric's ShadowBluetoothGatt as the radio: service ...0001 with a login
// characteristic ...0007 (write the password), a length characteristic ...0006 (read: file length, or "notlogged"),
// a request characteristic ...0008 (write "request", "requestandclear" or "deletefile") and a data characteristic
// ...0002 (read: the next piece of the audit file, whole EVA-DTS lines, empty at the end). It serves the machine's
// audit (Machine.audit; the sample sample_audit.eva beside this file).
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FasDevice extends BluetoothGattCallback {
    public static final UUID SERVICE = id(1), DATA = id(2), ID = id(3), MD5 = id(4), LENGTH = id(6), LOGIN = id(7), REQUEST = id(8);
    public static final String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/devices/sample_audit.eva";
    private static final int PIECE = 180;

    private final String password;
    /** What the phone wrote to the request characteristic, in order. */
    public final List<String> requests = new ArrayList<>();
    private BluetoothGattCallback central;
    private boolean logged;
    private String file = "";
    private int sent;

    private FasDevice(String password) {
        this.password = password;
    }

    private static UUID id(int n) {
        return UUID.fromString(String.format("00000000-0000-0000-0000-%012d", n));
    }

    /** Switches the phone's Bluetooth on and puts a FAS key with this login password in range. */
    public static FasDevice plugIn(String name, String address, String password) {
        FasDevice d = new FasDevice(password);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice dev = adapter.getRemoteDevice(address);
        shadowOf(dev).setName(name);
        // connecting takes a moment on the radio
        shadowOf(dev).setGattConnectionInterceptor(g -> new Handler(Looper.getMainLooper()).postDelayed(() -> d.accept(g), 300));
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[] {2, 1, 6}, 0, 3);
        adv.write(n.length + 1);
        adv.write(9);
        adv.write(n, 0, n.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(dev, ScanRecord.parseFromBytes(adv.toByteArray()), -60, 0));
        return d;
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int read = BluetoothGattCharacteristic.PROPERTY_READ, write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        for (UUID c : new UUID[] {DATA, ID, MD5, LENGTH}) s.addCharacteristic(characteristic(c, read));
        for (UUID c : new UUID[] {LOGIN, REQUEST}) s.addCharacteristic(characteristic(c, write));
        shadowOf(gatt).addDiscoverableService(s);
        central = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(this);
        logged = false;
        gatt.connect();
    }

    private static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(new byte[0]);
        return c;
    }

    private static String audit() {
        try {
            return new String(Machine.audit(AUDIT), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) logged = false;
        central.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        central.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
        String text = new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8);
        if (ch.getUuid().equals(LOGIN)) logged = text.equals(password);
        if (ch.getUuid().equals(REQUEST) && logged) {
            requests.add(text);
            if (text.equals("deletefile")) file = "";
            if (text.startsWith("request")) file = audit();
            sent = 0;
        }
        central.onCharacteristicWrite(gatt, ch, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value, int status) {
        String reply = "";
        if (ch.getUuid().equals(LENGTH)) reply = logged ? String.valueOf(file.getBytes(StandardCharsets.UTF_8).length) : "notlogged";
        if (ch.getUuid().equals(DATA) && logged) {
            int end = sent;
            do { // whole lines, up to PIECE bytes
                int nl = file.indexOf('\n', end), next = nl < 0 ? file.length() : nl + 1;
                if (end > sent && next - sent > PIECE) break;
                end = next;
            } while (end < file.length());
            reply = file.substring(sent, end);
            sent = end;
        }
        byte[] b = reply.getBytes(StandardCharsets.UTF_8);
        ch.setValue(b);
        central.onCharacteristicRead(gatt, ch, b, status);
    }
}

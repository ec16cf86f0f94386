// Device stand-in: a BTDataKey, a BLE key held to a vending machine's infrared audit port. While the phone searches
// for Bluetooth devices it is found by its name and address; once the phone connects, it sits on Robolectric's
// ShadowBluetoothGatt as the radio with the key's services: data (...5301: write 5302, notify 5303 with its client
// configuration 2902), operator code (...5401: 5403 takes the old and the new code, 5402 reads 0 if the key took
// them, else 1; 5404 the unique data: serial, hardware id and version, production date, firmware) and battery
// (180F: 2A19). What the phone writes on 5302 goes over IR to the machine (a Machine checking its IrDA password in
// the who-are-you message and serving Machine.audit(AUDIT)). The machine's answers come back as notifications of 20
// bytes at most, once the phone has switched them on.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;

public final class BTDataKey extends BluetoothGattCallback {
    public static final String NAME = "BTDataKey-3217", MAC = "00:80:E1:26:4B:17";
    public static final long SERIAL = 10023217;
    /** The audit the machine holds. */
    public static String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/devices/sample_audit.eva";
    private static final UUID DATA = obrenex(0x5301), WRITE = obrenex(0x5302), NOTIFY = obrenex(0x5303),
            CONFIG = obrenex(0x5401), OPCODE = obrenex(0x5402), LOCK = obrenex(0x5403), UNIQUE = obrenex(0x5404),
            BATTERY_SERVICE = sig(0x180F), BATTERY = sig(0x2A19), CCCD = sig(0x2902);

    /** The key's operator code (8 digits) and charge in percent; the machine's IrDA password (0: none). */
    public String operatorCode;
    public int battery = 87;
    public final int machinePassword;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private BluetoothGattCallback central;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private boolean notifying, answered;
    private int searching, opcodeStatus = 1;
    // bytes from the key not yet a whole frame, and the machine behind the key
    private final ByteArrayOutputStream fromKey = new ByteArrayOutputStream();
    private final Machine machine;

    private BTDataKey(String operatorCode, int machinePassword) {
        this.operatorCode = operatorCode;
        this.machinePassword = machinePassword;
        machine = new Machine(AUDIT, () -> machinePassword << 16); // the app sends the password times 65536
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        // connecting takes a second on the radio
        shadowOf(device).setGattConnectionInterceptor(g -> radio.postDelayed(() -> accept(g), 1000));
    }

    private static UUID obrenex(int n) {
        return UUID.fromString(String.format("0000%04x-0000-0041-4c50-574953450000", n));
    }

    private static UUID sig(int n) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n));
    }

    /** Puts a key with this operator code in range, held to a machine with this IrDA password. */
    public static BTDataKey plugIn(String operatorCode, int machinePassword) {
        BTDataKey k = new BTDataKey(operatorCode, machinePassword);
        // a search ended by another device's stand-in (one answers at once) finds the key right after
        k.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (!k.answered) k.found();
                k.answered = false;
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED), Context.RECEIVER_EXPORTED);
        k.watchSearch();
        return k;
    }

    /** While the phone searches and no other device has ended the search, the key is found and the search ends. */
    private void watchSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        searching = adapter.isDiscovering() ? searching + 1 : 0;
        if (searching > 5) {
            adapter.cancelDiscovery();
            found();
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        radio.postDelayed(this::watchSearch, 20);
    }

    private void found() {
        answered = true;
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, NAME));
    }

    private void accept(BluetoothGatt g) {
        if (shadowOf(g).isClosed()) return; // the phone gave up before the link was made
        BluetoothGattService data = new BluetoothGattService(DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        notify = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        data.addCharacteristic(notify);
        BluetoothGattService config = new BluetoothGattService(CONFIG, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        config.addCharacteristic(characteristic(LOCK, BluetoothGattCharacteristic.PROPERTY_WRITE));
        config.addCharacteristic(characteristic(OPCODE, BluetoothGattCharacteristic.PROPERTY_READ));
        config.addCharacteristic(characteristic(UNIQUE, BluetoothGattCharacteristic.PROPERTY_READ));
        BluetoothGattService power = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        power.addCharacteristic(characteristic(BATTERY, BluetoothGattCharacteristic.PROPERTY_READ));
        for (BluetoothGattService s : new BluetoothGattService[] {data, config, power}) shadowOf(g).addDiscoverableService(s);
        central = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(this);
        gatt = g;
        notifying = false;
        g.connect();
    }

    private static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(new byte[0]);
        return c;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) notifying = false;
        central.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        central.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        if (d.getUuid().equals(CCCD)) notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        central.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
        byte[] b = shadowOf(g).getLatestWrittenBytes();
        if (ch.getUuid().equals(LOCK)) { // old and new operator code: the old one must be the key's
            String codes = new String(b, StandardCharsets.US_ASCII);
            opcodeStatus = codes.length() == 16 && codes.startsWith(operatorCode) ? 0 : 1;
            if (opcodeStatus == 0) operatorCode = codes.substring(8);
        }
        central.onCharacteristicWrite(g, ch, status);
        if (ch.getUuid().equals(WRITE)) toMachine(b);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
        byte[] b = new byte[0];
        if (ch.getUuid().equals(OPCODE)) b = new byte[] {(byte) opcodeStatus};
        if (ch.getUuid().equals(BATTERY)) b = new byte[] {(byte) battery};
        if (ch.getUuid().equals(UNIQUE)) // serial, hardware id 0A21, hardware 2.1, made 15/03/2022, firmware 3.4
            b = new byte[] {(byte) (SERIAL >> 24), (byte) (SERIAL >> 16), (byte) (SERIAL >> 8), (byte) SERIAL,
                    0x0A, 0x21, 0x21, 15, 3, 22, 3, 4, 0, 0, 0, 0};
        ch.setValue(b);
        central.onCharacteristicRead(g, ch, b, status);
    }

    /** The machine takes the bytes the key passes on, and answers whole frames. */
    private void toMachine(byte[] b) {
        fromKey.write(b, 0, b.length);
        byte[] a = fromKey.toByteArray();
        int used = 0;
        while (a.length - used >= 8) {
            int n = a[used] == 0x05 ? 8 : a[used] == (byte) 0x81 ? 10 + ((a[used + 1] & 0xFF) | (a[used + 2] & 0x3F) << 8) : 1;
            if (a.length - used < n) break;
            if (n > 1 && Ddcmp.valid(a, used, 6)) frame(Arrays.copyOfRange(a, used, used + n));
            used += n;
        }
        fromKey.reset();
        fromKey.write(a, used, a.length - used);
    }

    private void frame(byte[] f) {
        try {
            machine.received(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] out = new byte[4096];
        for (int n; (n = machine.take(out, 0, out.length)) > 0; ) toPhone(Arrays.copyOf(out, n));
    }

    /** The key notifies what the machine sent, 20 bytes at a time. */
    private void toPhone(byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            // Each piece is posted to the main looper, so the app's notification callback runs
            // there, whereas Android runs GATT callbacks on a binder thread unless connectGatt was
            // given a Handler.
            radio.post(() -> {
                if (!notifying) return;
                notify.setValue(piece);
                central.onCharacteristicChanged(gatt, notify, piece);
            });
        }
    }
}

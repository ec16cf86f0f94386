// Stand-in for the BLE2 B4A library (anywheresoftware.b4a.objects): a BLE central on BluetoothLeScanner and
// BluetoothGatt. Raises <event>_statechanged(state), _devicefound(name, id, advertisingData, rssi),
// _connected(serviceIds), _dataavailable(serviceId, {characteristicId: bytes}) and _disconnected.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings({ "deprecation", "MissingPermission" })
public class BleManager2 {
    public static final int STATE_POWERED_OFF = BluetoothAdapter.STATE_OFF;
    public static final int STATE_POWERED_ON = BluetoothAdapter.STATE_ON;
    public static final int STATE_UNSUPPORTED = -1;
    private BA ba;
    private String eventName;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private final HashSet<String> found = new HashSet<String>();
    private boolean allowDuplicates;
    /** GATT runs one read or write at a time: the others wait here. */
    private final ArrayDeque<Runnable> ops = new ArrayDeque<Runnable>();
    private boolean busy;
    private Read current;

    /** One ReadData / ReadData2 call: raises dataavailable when its last characteristic has been read. */
    private final class Read {
        final String service;
        final Map data = new Map();
        int left;

        Read(String service, int count) {
            this.service = service;
            left = count;
            data.Initialize();
        }

        void done(BluetoothGattCharacteristic ch, byte[] value) {
            if (value != null)
                data.Put(ch.getUuid().toString(), value);
            if (--left == 0)
                raise("_dataavailable", service, data);
        }
    }

    private void raise(String event, Object... args) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, args);
    }

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        BluetoothManager m = (BluetoothManager) ba.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = m == null ? null : m.getAdapter();
        if (adapter == null) {
            raise("_statechanged", STATE_UNSUPPORTED);
            return;
        }
        ba.context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                int s = i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (s == BluetoothAdapter.STATE_ON || s == BluetoothAdapter.STATE_OFF)
                    raise("_statechanged", s);
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        raise("_statechanged", adapter.isEnabled() ? STATE_POWERED_ON : STATE_POWERED_OFF);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult r) {
            String id = r.getDevice().getAddress();
            if (!found.add(id) && !allowDuplicates)
                return;
            String name = r.getDevice().getName();
            if (name == null && r.getScanRecord() != null)
                name = r.getScanRecord().getDeviceName();
            Map adv = new Map();
            adv.Initialize();
            byte[] b = r.getScanRecord() == null ? new byte[0] : r.getScanRecord().getBytes();
            for (int i = 0; i + 1 < b.length && b[i] != 0; i += (b[i] & 0xff) + 1)
                adv.Put(b[i + 1] & 0xff, Arrays.copyOfRange(b, i + 2, Math.min(b.length, i + 1 + (b[i] & 0xff))));
            raise("_devicefound", name == null ? "" : name, id, adv, (double) r.getRssi());
        }
    };

    /** serviceIds: only devices advertising one of them (null = all). */
    public void Scan2(List serviceIds, boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
        found.clear();
        ArrayList<ScanFilter> filters = null;
        if (serviceIds != null && serviceIds.IsInitialized()) {
            filters = new ArrayList<ScanFilter>();
            for (Object s : serviceIds.getObject())
                filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(String.valueOf(s))).build());
        }
        adapter.getBluetoothLeScanner().startScan(filters, new ScanSettings.Builder().build(), scanCallback);
    }

    public void StopScan() {
        if (adapter.isEnabled() && adapter.getBluetoothLeScanner() != null)
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
    }

    public void Connect2(String id, boolean autoConnect) {
        gatt = adapter.getRemoteDevice(id).connectGatt(ba.context, autoConnect, gattCallback);
    }

    public void Disconnect() {
        if (gatt != null)
            gatt.disconnect();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                g.close();
                synchronized (BleManager2.this) {
                    ops.clear();
                    busy = false;
                    if (gatt == g)
                        gatt = null;
                }
                raise("_disconnected");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            List ids = new List();
            ids.Initialize();
            for (BluetoothGattService s : g.getServices())
                ids.Add(s.getUuid().toString());
            raise("_connected", ids);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            readDone(ch, status == BluetoothGatt.GATT_SUCCESS ? value : null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            readDone(ch, status == BluetoothGatt.GATT_SUCCESS ? ch.getValue() : null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            next();
        }
    };

    private synchronized void readDone(BluetoothGattCharacteristic ch, byte[] value) {
        current.done(ch, value);
        next();
    }

    private synchronized void enqueue(Runnable op) {
        ops.add(op);
        if (!busy)
            next();
    }

    private synchronized void next() {
        Runnable op = ops.poll();
        busy = op != null;
        if (op != null)
            op.run();
    }

    private void read(final Read r, final BluetoothGattCharacteristic ch) {
        enqueue(new Runnable() {
            public void run() {
                current = r;
                if (!gatt.readCharacteristic(ch))
                    readDone(ch, null);
            }
        });
    }

    private BluetoothGattCharacteristic characteristic(String serviceId, String id) {
        return gatt.getService(UUID.fromString(serviceId)).getCharacteristic(UUID.fromString(id));
    }

    /** Reads every readable characteristic of the service. */
    public void ReadData(String serviceId) {
        ArrayList<BluetoothGattCharacteristic> chs = new ArrayList<BluetoothGattCharacteristic>();
        for (BluetoothGattCharacteristic ch : gatt.getService(UUID.fromString(serviceId)).getCharacteristics())
            if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
                chs.add(ch);
        Read r = new Read(serviceId, chs.size());
        if (chs.isEmpty())
            raise("_dataavailable", serviceId, r.data);
        for (BluetoothGattCharacteristic ch : chs)
            read(r, ch);
    }

    public boolean ReadData2(String serviceId, String characteristicId) {
        BluetoothGattCharacteristic ch = characteristic(serviceId, characteristicId);
        read(new Read(serviceId, 1), ch);
        return true;
    }

    public void WriteData(String serviceId, String characteristicId, final byte[] data) {
        final BluetoothGattCharacteristic ch = characteristic(serviceId, characteristicId);
        enqueue(new Runnable() {
            public void run() {
                ch.setValue(data);
                if (!gatt.writeCharacteristic(ch))
                    next();
            }
        });
    }
}

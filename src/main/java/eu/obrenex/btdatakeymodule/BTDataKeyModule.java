/*
 * Works as a state machine driven by the bound service's broadcasts, all on the main thread. init
 * binds and registers, connect opens the GATT link, and reads, the operator-code write and the
 * audit exchange can only find their characteristics after service discovery (S_READY). One
 * ten-second watchdog is restarted by every request and every arriving audit piece, and cleared by
 * each answer. Outgoing pieces pass through a queue with one write in flight at a time. Incoming
 * notifications are buffered until whole messages can be cut out of them. The fields step, rx and
 * tx carry the exchange's progress from one callback to the next.
 */
package eu.obrenex.btdatakeymodule;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import eu.obrenex.btdatakeymodule.EvaDts.EvaDtsModule;
import eu.obrenex.btdatakeymodule.Wrapper.BluetoothLeService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Driver of the BTDataKey, a BLE key that reads a vending machine's EVA-DTS audit over infrared. It binds the
 * library's BluetoothLeService and works from its broadcasts: it connects to the key, reads its unique data and
 * battery level, changes its operator code, and runs the DDCMP exchange with the machine through the key's data
 * characteristics (the frames of EvaDtsModule: start, who-are-you with the IRDA password, read, acks, finish).
 * The audit is saved as (external storage)/Download/Obrenex/(name).ced. Results go to the BTDataKeyModuleIface
 * given to init, on the main thread.
 */
public class BTDataKeyModule {
    public static final int S_NO_INIT = 0, S_READY = 1, S_CONNECTED = 2, S_DISCONNECTED = 4;
    /**
     * These are the codes of onBTDataKeyError; setBTDataKeyOperatorCode also returns them through
     * error().
     */
    public static final int ERR_BTDK_NONE = 0, ERR_BTDK_NOT_RESPONDING = 2, ERR_BTDK_DATA_REC_TIMEOUT = 3,
            ERR_BTDK_OPCODE_SIZE = 5, ERR_BTDK_OPCODE_FORMAT = 6, ERR_BTDK_OPCODE_UNLOCK_FAIL = 7, ERR_BTDK_IRCODE = 9;
    /**
     * These are a separate numbering for onBTDataKeyModuleError, so ERR_EVA_DATA_WRITE and
     * ERR_BTDK_NOT_RESPONDING share the value 2.
     */
    public static final int ERR_BLE_CONNECTION = 1, ERR_EVA_DATA_WRITE = 2, ERR_INTERRUPTED_PROCESS = 3;
    /**
     * Every broadcast action and extra of the service starts with this prefix. onReceive strips it
     * off and compares actions by their short names.
     */
    private static final String LE = "eu.obrenex.btdatakey.bluetooth.le.";
    private static final UUID BATTERY_SERVICE = UUID.fromString(GattAttributesLUT.batteryServiceUuid);
    /** How long the key may stay silent while the module waits for it. */
    private static final long TIMEOUT = 10000;
    // DDCMP steps: none running, START sent (then who-are-you), READ sent (the audit's blocks arrive)
    private static final int IDLE = 0, WAY = 1, READ = 2;
    /** The module holding the key: one at a time, so init ends what an earlier module left open. */
    private static BTDataKeyModule open;

    private Context context;
    private BTDataKeyModuleIface callback;
    private BluetoothLeService service;
    private int status = S_NO_INIT;
    private String serial = "";
    /**
     * Set in init before binding. release uses it so that unbinding and unregistering happen only
     * once.
     */
    private boolean bound;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The error chosen depends on step. During an audit exchange the timeout is a data timeout.
     * Otherwise the key did not answer a connect, a read or a code write.
     */
    private final Runnable timeout = new Runnable() {
        public void run() {
            error(step != IDLE ? ERR_BTDK_DATA_REC_TIMEOUT : ERR_BTDK_NOT_RESPONDING);
        }
    };
    /** DDCMP pieces for the data characteristic: one write at a time, the next when the key has taken it. */
    private final ArrayDeque<byte[]> writes = new ArrayDeque<byte[]>();
    /**
     * True from a data write until the service reports it done; while it is true, nextWrite only
     * leaves pieces queued.
     */
    private boolean writing;
    /** Notified bytes not yet making a whole frame. */
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    /**
     * A new stream is created for each recording, and it collects only the data part of each audit
     * block.
     */
    private ByteArrayOutputStream audit;
    /**
     * Holds the 4 bytes for the who-are-you message, set by startDataRecording.
     */
    private byte[] password;
    private int step = IDLE, rx, tx; // number of the machine's last message, of the module's last message

    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // If initialize() fails, the status stays S_NO_INIT and only a module error is
            // reported.
            service = ((BluetoothLeService.LocalBinder) binder).getService();
            if (service.initialize())
                status(S_DISCONNECTED);
            else
                callback.onBTDataKeyModuleError(ERR_BLE_CONNECTION);
        }

        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts that arrive before the service is bound, or after release, are dropped.
            if (service == null)
                return;
            // Every registered action starts with LE, so cutting off that prefix leaves the short
            // name.
            String action = intent.getAction().substring(LE.length());
            String from = intent.getStringExtra(LE + "EXTRA_SERVICE");
            byte[] bytes = intent.getByteArrayExtra(LE + "EXTRA_BYTE");
            if (action.equals("ACTION_GATT_CONNECTED")) {
                // The link is up. The watchdog restarts and now waits for service discovery.
                expect();
                status(S_CONNECTED);
            } else if (action.equals("ACTION_GATT_DISCONNECTED")) {
                handler.removeCallbacks(timeout);
                writes.clear();
                writing = false;
                // An exchange cut off by the disconnect is reported once, as interrupted, and step
                // goes back to IDLE.
                if (step != IDLE) {
                    step = IDLE;
                    callback.onBTDataKeyModuleError(ERR_INTERRUPTED_PROCESS);
                }
                status(S_DISCONNECTED);
            } else if (action.equals("ACTION_GATT_SERVICES_DISCOVERED")) {
                // the machine's answers come as notifications of the data characteristic
                service.setCharacteristicNotification(characteristic(BluetoothLeService.serviceUuid,
                        BluetoothLeService.readDataCharacteristicUuid), true);
                // Service discovery is the answer that connect waits for, so the watchdog stops
                // here.
                handler.removeCallbacks(timeout);
                status(S_READY);
            } else if (action.equals("ACTION_GATT_SERVICES_FAILED")) {
                handler.removeCallbacks(timeout);
                callback.onBTDataKeyModuleError(ERR_BLE_CONNECTION);
            } else if (action.equals("ACTION_DATA_WRITE_DONE")) {
                // EXTRA_SERVICE holds the UUID of the service that was written or read, and
                // written and received branch on it.
                written(from);
            } else if (action.equals("ACTION_DATA_AVAILABLE")) {
                received(from, bytes, intent.getIntExtra(LE + "EXTRA_DATA", 0));
            }
        }
    };

    public void init(Context ctx, BTDataKeyModuleIface cb) {
        // The application context is used for registering the receiver and for binding.
        context = ctx.getApplicationContext();
        callback = cb;
        // Releasing the earlier module unbinds its service and unregisters its receiver, so only
        // one receiver handles the broadcasts.
        if (open != null && open != this)
            open.release();
        open = this;
        // S_DISCONNECTED follows once the service is bound: the module can then connect
        bound = true;
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {"GATT_CONNECTED", "GATT_DISCONNECTED", "GATT_SERVICES_DISCOVERED",
                "GATT_SERVICES_FAILED", "DATA_AVAILABLE", "DATA_WRITE_DONE"})
            filter.addAction(LE + "ACTION_" + a);
        // The exported flag can be given from API 33 on. RECEIVER_NOT_EXPORTED accepts broadcasts
        // from this app only.
        if (Build.VERSION.SDK_INT >= 33)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
        // Binding is asynchronous and service stays null until onServiceConnected. connect must
        // therefore wait for S_DISCONNECTED.
        context.bindService(new Intent(context, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public boolean connect(BluetoothDevice device) {
        // The watchdog runs from the connect call. If no GATT broadcast clears it within 10 s,
        // ERR_BTDK_NOT_RESPONDING is reported.
        expect();
        return service.connect(device.getAddress());
    }

    public int getStatus() {
        return status;
    }

    /** Reads the key's unique data: onBTDataKeyIDdataReceived follows. */
    public void getBTDataKeyIDdata() {
        // The read goes through the service's read queue, and its answer comes back as
        // ACTION_DATA_AVAILABLE from the config service.
        read(BluetoothLeService.configServiceUuid, BluetoothLeService.uniqueDataCharacteristicUuid);
    }

    /** onBTDataKeyBatteryLevelReceived follows. */
    public void getBTDataKeyBattLevel() {
        read(BATTERY_SERVICE, BluetoothLeService.batteryLevelCharacteristicUuid);
    }

    /**
     * Reads the machine's audit through the key. irdaPassword: null for none, else the UTF-16 text of a hex number
     * whose 4 bytes go in the who-are-you message.
     */
    public void startDataRecording(byte[] irdaPassword) {
        // Null gives 0. Otherwise the text is read as hex, for example "1A2B" becomes 0x1A2B. Only
        // the low 4 bytes are kept, big-endian, so the result is {0, 0, 0x1A, 0x2B}.
        long pw = irdaPassword == null ? 0 : Long.parseLong(new String(irdaPassword, StandardCharsets.UTF_16), 16);
        password = new byte[] {(byte) (pw >> 24), (byte) (pw >> 16), (byte) (pw >> 8), (byte) pw};
        // Leftover bytes and message numbers from an earlier exchange are cleared, so counting
        // starts again at 0.
        in.reset();
        audit = new ByteArrayOutputStream();
        rx = tx = 0;
        step = WAY;
        expect();
        // This is the START frame. The machine's STACK reply leads frame() on to send who-are-you.
        send(EvaDtsModule.buildCommandFrame(0, 6, 8, 0));
    }

    /** Gives the key a new operator code (8 digits) in place of the old one; the key answers on its status byte. */
    public int setBTDataKeyOperatorCode(String oldCode, String newCode) {
        // Example: a 7-character old code gives 5, which is both returned and reported through
        // onBTDataKeyError.
        if (oldCode.length() != 8 || newCode.length() != 8)
            return error(ERR_BTDK_OPCODE_SIZE);
        // The two codes must be digits together, so "1234567A" fails with 6.
        if (!(oldCode + newCode).matches("[0-9]+"))
            return error(ERR_BTDK_OPCODE_FORMAT);
        BluetoothGattCharacteristic ch = characteristic(BluetoothLeService.configServiceUuid,
                BluetoothLeService.opcodeLockCharacteristicUuid);
        // The value is 16 ASCII bytes, old code first. Once the write is done, written() reads the
        // status byte.
        ch.setValue((oldCode + newCode).getBytes(StandardCharsets.US_ASCII));
        expect();
        service.writeCharacteristic(ch);
        return ERR_BTDK_NONE;
    }

    /** Ends the operation running; the connection stays until disconnect. */
    public void deinit() {
        // The link and the binding stay up. With step at IDLE, received() ignores any further data
        // notifications.
        handler.removeCallbacks(timeout);
        step = IDLE;
        writes.clear();
        writing = false;
        status(S_NO_INIT);
    }

    /** Drops the connection and the service; 0, or 1 if there was none. */
    public int disconnect() {
        // service is null before binding completes, after release, or when the service connection
        // is lost.
        if (service == null)
            return 1;
        release();
        status(S_DISCONNECTED);
        return 0;
    }

    private void release() {
        // release runs from disconnect and from another module's init; the bound flag makes a
        // second call do nothing.
        if (!bound)
            return;
        if (service != null) {
            service.disconnect();
            service.close();
            service = null;
        }
        context.unbindService(connection);
        context.unregisterReceiver(receiver);
        bound = false;
    }

    private void status(int s) {
        status = s;
        callback.onBTDataKeyStatusChange(s);
    }

    private int error(int e) {
        // Any exchange and the watchdog are always ended before the error is reported. Returning
        // the code lets a caller report and return in one statement.
        handler.removeCallbacks(timeout);
        step = IDLE;
        callback.onBTDataKeyError(e);
        return e;
    }

    /** (Re)starts the wait for the key's answer. */
    private void expect() {
        // The old post is removed first, so only one watchdog is ever pending and each call gives
        // the key a fresh 10 s.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT);
    }

    private BluetoothGattCharacteristic characteristic(UUID serviceId, UUID id) {
        // The search is linear. It returns null when services are not yet discovered or the
        // service UUID is absent, and callers pass the result straight on.
        List<?> services = service.getSupportedGattServices();
        if (services != null)
            for (Object s : services)
                if (((BluetoothGattService) s).getUuid().equals(serviceId))
                    return ((BluetoothGattService) s).getCharacteristic(id);
        return null;
    }

    private void read(UUID serviceId, UUID id) {
        expect();
        service.enqueueCharacteristicRead(characteristic(serviceId, id));
    }

    private void written(String from) {
        // A finished write on the data service frees the single write slot for the next queued
        // piece.
        if (BluetoothLeService.serviceUuid.toString().equals(from)) {
            writing = false;
            nextWrite();
        } else if (BluetoothLeService.configServiceUuid.toString().equals(from)) {
            // the codes have been written: the key's operator code status tells whether it took them
            read(BluetoothLeService.configServiceUuid, BluetoothLeService.opcodeCharacteristicUuid);
        }
    }

    private void received(String from, byte[] b, int level) {
        // The battery answer carries its level in EXTRA_DATA, not in the byte array.
        if (BATTERY_SERVICE.toString().equals(from)) {
            handler.removeCallbacks(timeout);
            callback.onBTDataKeyBatteryLevelReceived(level);
        } else if (BluetoothLeService.configServiceUuid.toString().equals(from) && b != null && b.length == 16) {
            handler.removeCallbacks(timeout);
            idData(b);
        } else if (BluetoothLeService.configServiceUuid.toString().equals(from) && b != null && b.length == 1) {
            handler.removeCallbacks(timeout);
            if (b[0] == 0)
                callback.onBTDataKeyOpCodeConfigurationSuccess();
            else
                error(ERR_BTDK_OPCODE_UNLOCK_FAIL);
        } else if (BluetoothLeService.serviceUuid.toString().equals(from) && b != null && step != IDLE) {
            // Each incoming piece restarts the watchdog, so a long audit does not time out while
            // blocks keep arriving.
            expect();
            in.write(b, 0, b.length);
            byte[] buf = in.toByteArray();
            int used = 0;
            // control messages are 8 bytes; data messages 8 of header, then their length and 2 of CRC
            while (buf.length - used >= 8 && step != IDLE) {
                // Example: lead byte 0x81 followed by 0x2C and 0x41 gives a length of 0x2C | (0x01
                // << 8) = 300 and n = 310. The top two bits of the third byte are not part of the
                // length. Any other lead byte gives 1, so that byte is skipped to find the next
                // message start.
                int n = buf[used] == 0x05 ? 8 : buf[used] == (byte) 0x81
                        ? 10 + ((buf[used + 1] & 0xFF) | (buf[used + 2] & 0x3F) << 8) : 1;
                // An incomplete message stays buffered until more bytes arrive.
                if (buf.length - used < n)
                    break;
                if (n > 1)
                    frame(Arrays.copyOfRange(buf, used, used + n));
                used += n;
            }
            // Only the bytes after the last whole message are carried over to the next
            // notification.
            in.reset();
            in.write(buf, used, buf.length - used);
        }
    }

    /** Unique data: serial (4 bytes), hardware id (2), hardware version (major.minor nibbles), production day, month, year - 2000, firmware major, minor. */
    private void idData(byte[] b) {
        // The 4 bytes are read big-endian. The first is masked as a long so that a high bit cannot
        // make the number negative; for example, 80 00 00 01 gives 2147483649.
        serial = String.valueOf((b[0] & 0xFFL) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF));
        // The hardware id is two hex bytes. The version comes from the two nibbles, so 0x21 gives
        // "2.1". The date is day/month/(2000 + year byte).
        callback.onBTDataKeyIDdataReceived(b, serial, String.format("%02X%02X", b[4], b[5]),
                (b[6] >> 4 & 0x0F) + "." + (b[6] & 0x0F), String.format(Locale.US, "%02d/%02d/%d", b[7], b[8], 2000 + b[9]),
                b[10] + "." + b[11]);
    }

    /** One DDCMP message from the machine. */
    private void frame(byte[] f) {
        if (f[0] == 0x05) {
            if (f[1] == 0x07 && step == WAY) { // STACK: the link is up; who-are-you, with the date, time and password
                Calendar c = Calendar.getInstance();
                // Date and time are sent as BCD, year first. ++tx numbers this message and rx
                // acknowledges the machine's last one.
                send(EvaDtsModule.buildCombinedFrame(
                        new byte[] {bcd(c.get(Calendar.YEAR) % 100), bcd(c.get(Calendar.MONTH) + 1), bcd(c.get(Calendar.DAY_OF_MONTH))},
                        new byte[] {bcd(c.get(Calendar.HOUR_OF_DAY)), bcd(c.get(Calendar.MINUTE)), bcd(c.get(Calendar.SECOND))},
                        password, ++tx, rx, 1));
            }
            return; // the machine's ACKs of the module's messages ask for nothing
        }
        // Byte 4 of every data message holds its number. It is stored as rx and acknowledged at
        // once, before the payload is looked at.
        rx = f[4] & 0xFF;
        send(EvaDtsModule.buildCommandFrame(rx, 1, 0, 0));
        // The payload leaves out the 8 header bytes and the 2 trailing CRC bytes.
        byte[] p = Arrays.copyOfRange(f, 8, f.length - 2);
        if ((p[0] & 0xFF) == 0x77 && (p[1] & 0xFF) == 0xE1) { // the machine refuses the password
            error(ERR_BTDK_IRCODE);
        } else if ((p[0] & 0xFF) == 0x88 && step == WAY) {
            step = READ;
            send(EvaDtsModule.buildExtendedFrame(++tx, rx, 1));
        } else if ((p[0] & 0xFF) == 0x99 && step == READ) { // audit block: number, last-block flag, data
            // The first 3 payload bytes are the type, the block number and the last-block flag, so
            // the data starts at index 3.
            audit.write(p, 3, p.length - 3);
            callback.onBTDataKeyDataPacketReceived(p[1] & 0xFF);
            if (p[2] == 1) {
                // After the last block is acknowledged, a final header frame is queued, and save
                // ends the exchange.
                send(EvaDtsModule.buildHeaderFrame(++tx, rx, 1));
                save();
            }
        }
    }

    private void save() {
        handler.removeCallbacks(timeout);
        // step is set to IDLE first, so notifications that arrive after the last block are
        // ignored.
        step = IDLE;
        byte[] data = audit.toByteArray();
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/Obrenex");
        // The name is "BTDK", then the serial (empty if the unique data was never read), then the
        // local time as yyyyMMdd_HHmmss.
        String name = "BTDK" + serial + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new java.util.Date()) + ".ced";
        File file = new File(dir, name);
        // The result of mkdirs is not checked. If the folder is missing, the stream throws an
        // IOException, which is handled below.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // When the file cannot be written, only the module error is reported and
            // onBTDataKeyAuditReceived is not called.
            callback.onBTDataKeyModuleError(ERR_EVA_DATA_WRITE);
            return;
        }
        callback.onBTDataKeyAuditReceived(data, data.length, name, file.getPath());
    }

    /** A message goes out header first: the builders give its data part with the header chained after it. */
    private void send(EvaDtsModule.EvaDtsMessage m) {
        // The chained piece is queued ahead of the data part, so a message with both goes out as
        // two writes, header first.
        if (m.getNext() != null)
            writes.add(Arrays.copyOf(m.getNext().getData(), m.getNext().getLength()));
        writes.add(Arrays.copyOf(m.getData(), m.getLength()));
        nextWrite();
    }

    private void nextWrite() {
        // Only one write is in flight at a time. Further calls just leave their pieces queued.
        if (writing || writes.isEmpty())
            return;
        writing = true;
        BluetoothGattCharacteristic ch = characteristic(BluetoothLeService.serviceUuid,
                BluetoothLeService.writeDataCharacteristicUuid);
        // poll takes the head of the queue, so pieces go out in the order send added them.
        ch.setValue(writes.poll());
        service.writeCharacteristic(ch);
    }

    private static byte bcd(int v) {
        // Packs two decimal digits into one byte, for example 59 becomes 5*16 + 9 = 0x59. This
        // only holds for 0 to 99, which is why the year is passed % 100.
        return (byte) (v / 10 * 16 + v % 10);
    }
}

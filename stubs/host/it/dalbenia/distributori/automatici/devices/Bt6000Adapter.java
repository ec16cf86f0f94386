// Device stand-in: a BT6000 Bluetooth-serial adapter (see SppDevice) plugged into a vending machine whose DDCMP slave
// serves its EVA-DTS audit (Machine.audit; the sample bt6000_audit.eva beside this file). On the link it takes the
// adapter's line command 1B 02 01 02 <baud> <format> (answer 1B 02 00) and speaks DDCMP as the machine (see Ddcmp):
// START gets STACK at the asked speed code; each host message is ACKed, then answered: WHO-ARE-YOU with status 1 if
// the security code is the machine's (else 0), READ with the file's segment (offset 0, to the end), then the audit in
// data blocks, one per ACK, the last flagged 0x80; FINISH is only ACKed. A NAK gets the last message again.
package it.dalbenia.distributori.automatici.devices;

import it.solvanor.library.BTManager;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public final class Bt6000Adapter extends SppDevice {
    public static final String NAME = "BT6000-0815", MAC = "00:1A:7D:DA:71:13",
            AUDIT = "stubs/host/it/dalbenia/distributori/automatici/devices/bt6000_audit.eva";
    private static final int BLOCK = 200; // audit bytes per data block
    private final int securityCode;
    private final byte[] audit;
    private final Deque<byte[]> queue = new ArrayDeque<>(); // answers waiting for the ACK of the one before
    private int hostN, slaveN; // number of the host's last message, of the slave's last message
    private byte[] sent;

    public Bt6000Adapter(int securityCode) throws IOException {
        super(NAME, MAC);
        BTManager.m_BtSocket = null; // a new process: the library holds no link
        this.securityCode = securityCode;
        audit = Machine.audit(AUDIT);
    }

    @Override
    protected int frame(byte[] b, OutputStream out) throws IOException {
        int type = b[0] & 0xFF, n = b.length;
        if (type == 0x1B) { // adapter: sets the serial line
            if (n < 6) return 0;
            send(out, new byte[] {0x1B, 0x02, 0x00});
            return 6;
        }
        if (type != 0x05 && type != 0x81) return 1;
        if (n < 8) return 0;
        if (!Ddcmp.valid(b, 0, 6)) return 1;
        if (type == 0x05) {
            if (b[1] == Ddcmp.START) { // the message numbers start again
                hostN = slaveN = 0;
                queue.clear();
                send(out, crc(new byte[] {5, Ddcmp.STACK, 0x40, b[4], b[4], 1}));
            } else if (b[1] == Ddcmp.ACK && (b[3] & 0xFF) == slaveN && !queue.isEmpty()) {
                message(out, queue.poll());
            } else if (b[1] == 2 && sent != null) {
                send(out, sent);
            }
            return 8;
        }
        int len = (b[1] & 0xFF) | (b[2] & 0x3F) << 8;
        if (n < 10 + len) return 0;
        if (!Ddcmp.valid(b, 8, len)) return 1;
        byte[] d = Arrays.copyOfRange(b, 8, 8 + len);
        hostN = b[4] & 0xFF;
        send(out, Ddcmp.control(Ddcmp.ACK, hostN));
        if ((d[1] & 0xFF) == 0xE0) { // WHO-ARE-YOU: status, machine number, software version
            boolean ok = ((d[3] & 0xFF) << 8 | (d[4] & 0xFF)) == securityCode;
            message(out, new byte[] {(byte) 0x88, (byte) 0xE0, (byte) (ok ? 1 : 0), 0, 0, 0, 0,
                    '0', '0', '0', '0', '0', '8', '1', '5', 1, 2, 0, 0, 0, 0});
        } else if ((d[1] & 0xFF) == 0xE2) { // READ: list, offset 0, segment FFFF, then the blocks
            message(out, new byte[] {(byte) 0x88, (byte) 0xE2, 1, d[3], d[4], 0, 0, (byte) 0xFF, (byte) 0xFF});
            for (int i = 0; i < audit.length; i += BLOCK) {
                byte[] blk = new byte[Math.min(BLOCK, audit.length - i) + 2];
                blk[0] = (byte) 0x99;
                blk[1] = (byte) (i / BLOCK);
                System.arraycopy(audit, i, blk, 2, blk.length - 2);
                queue.add(blk);
            }
        }
        return 10 + len;
    }

    private void message(OutputStream out, byte[] data) throws IOException {
        byte[] m = Ddcmp.data(hostN, ++slaveN, data);
        if ((data[0] & 0xFF) == 0x99 && queue.isEmpty()) { // the last block
            m[2] |= (byte) 0x80;
            System.arraycopy(crc(Arrays.copyOf(m, 6)), 6, m, 6, 2);
        }
        send(out, sent = m);
    }

    private static byte[] crc(byte[] b) {
        int c = Ddcmp.crc(b, 0, b.length);
        byte[] f = Arrays.copyOf(b, b.length + 2);
        f[b.length] = (byte) c;
        f[b.length + 1] = (byte) (c >> 8);
        return f;
    }

    private static void send(OutputStream out, byte[] b) throws IOException {
        out.write(b);
        out.flush();
    }
}

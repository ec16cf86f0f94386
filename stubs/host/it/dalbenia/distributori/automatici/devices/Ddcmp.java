// Stand-in helper for the EVA-DTS link protocols spoken by the machine stand-in (Machine) and the native-library
// stand-ins: DDCMP frames (8-byte header with CRC-16, data part with its own CRC-16; CRC-16 poly 0xA001, initial 0),
// the DEX/UCS control bytes, and the audit reader (Master) that the native libraries run over their link.
package it.dalbenia.distributori.automatici.devices;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

public class Ddcmp {
    public static final byte START = 0x06, STACK = 0x07, ACK = 0x01;
    public static final byte ENQ = 0x05, DLE = 0x10, STX = 0x02, ETB = 0x17, ETX = 0x03, EOT = 0x04;

    public static int crc(byte[] b, int off, int n) {
        int c = 0;
        for (int i = off; i < off + n; i++) {
            c ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xA001 : c >>> 1;
        }
        return c;
    }

    /** The n bytes at off are followed by their CRC (low byte first). */
    public static boolean valid(byte[] b, int off, int n) {
        return off + n + 2 <= b.length && crc(b, off, n) == ((b[off + n] & 0xFF) | (b[off + n + 1] & 0xFF) << 8);
    }

    /** Control message (START, STACK, ACK with the last number received). */
    public static byte[] control(byte type, int n) {
        return withCrc(new byte[] {0x05, type, 0x40, (byte) n, 0, 1}, 0);
    }

    /** Data message: header (length, last number received, own number) and the payload, each with its CRC. */
    public static byte[] data(int rx, int tx, byte[] p) {
        byte[] h = withCrc(new byte[] {(byte) 0x81, (byte) p.length, (byte) (0x40 | p.length >> 8), (byte) rx, (byte) tx, 1}, p.length + 2);
        System.arraycopy(p, 0, h, 8, p.length);
        int c = crc(p, 0, p.length);
        h[h.length - 2] = (byte) c;
        h[h.length - 1] = (byte) (c >> 8);
        return h;
    }

    static byte[] withCrc(byte[] h, int extra) {
        byte[] f = java.util.Arrays.copyOf(h, h.length + 2 + extra);
        int c = crc(h, 0, h.length);
        f[h.length] = (byte) c;
        f[h.length + 1] = (byte) (c >> 8);
        return f;
    }

    /**
     * The EVA-DTS master of the native libraries' stand-ins, over the link a subclass gives: DDCMP (START/STACK, "who
     * are you" 77 E0 with the password, read 77 E2, the 99 data blocks, finish 77 FF) or DEX/UCS; writes the audit to
     * the file and reports the bytes received so far. Codes: 0 done, 6 password refused, 204 no or bad answer, 205 bad
     * DEX block, 202 file not written.
     */
    public abstract static class Master {
        private static final int TIMEOUT = 1000;
        private final ArrayDeque<Byte> buffer = new ArrayDeque<>();
        private int rx, tx;

        /** Sends one frame. */
        protected abstract void write(byte[] frame) throws IOException;

        /** Puts what has arrived into buf (none yet: 0); the count. */
        protected abstract int receive(byte[] buf) throws IOException;

        protected abstract void progress(int bytes);

        public int ddcmp(int password, String file) {
            try {
                buffer.clear();
                write(control(START, 0));
                if (read(8)[1] != STACK) return 204;
                rx = tx = 0;
                byte[] who = {0x77, (byte) 0xE0, 0, (byte) (password >> 24), (byte) (password >> 16), (byte) (password >> 8), (byte) password};
                byte[] answer = request(who);
                if (answer[0] == 0x77 && answer[1] == (byte) 0xE1) return 6;
                ByteArrayOutputStream audit = new ByteArrayOutputStream();
                for (byte[] block = request(new byte[] {0x77, (byte) 0xE2, 0, 1, 1}); ; block = message()) {
                    if (block[0] != (byte) 0x99) return 204;
                    audit.write(block, 3, block.length - 3);
                    progress(audit.size());
                    if (block[2] == 1) break;
                }
                write(data(rx, ++tx, new byte[] {0x77, (byte) 0xFF}));
                read(8);
                return save(file, audit.toByteArray());
            } catch (IOException e) {
                return 204;
            }
        }

        public int dex(String file) {
            try {
                buffer.clear();
                write(new byte[] {ENQ});
                byte[] r = read(2);
                if (r[0] != DLE || r[1] != '0') return 204;
                ByteArrayOutputStream audit = new ByteArrayOutputStream();
                for (int n = 1; ; n++) {
                    write(new byte[] {DLE, (byte) ('0' + n % 2)}); // next block, please
                    if (read(1)[0] == EOT) break;
                    if (read(1)[0] != STX) return 204;
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] b;
                    while ((b = read(1))[0] != DLE) data.write(b[0]);
                    data.write(read(1)[0]);
                    byte[] d = data.toByteArray();
                    int crc = crc(d, 0, d.length);
                    byte[] c = read(2);
                    if (crc != ((c[0] & 0xFF) | (c[1] & 0xFF) << 8)) return 205;
                    audit.write(d, 0, d.length - 1);
                    progress(audit.size());
                }
                return save(file, audit.toByteArray());
            } catch (IOException e) {
                return 204;
            }
        }

        /** Sends a data message; takes the ACK and the answering message. */
        private byte[] request(byte[] payload) throws IOException {
            write(data(rx, ++tx, payload));
            if (read(8)[1] != ACK) throw new IOException("no ACK");
            return message();
        }

        /** Reads one data message and acknowledges it. */
        private byte[] message() throws IOException {
            byte[] h = read(8);
            if (h[0] != (byte) 0x81 || !valid(h, 0, 6)) throw new IOException("not a data message");
            int len = (h[1] & 0xFF) | (h[2] & 0x3F) << 8;
            byte[] p = read(len + 2);
            if (!valid(p, 0, len)) throw new IOException("bad CRC");
            rx = h[4] & 0xFF;
            write(control(ACK, rx));
            return Arrays.copyOf(p, len);
        }

        private byte[] read(int n) throws IOException {
            long end = System.currentTimeMillis() + TIMEOUT;
            byte[] buf = new byte[64];
            while (buffer.size() < n) {
                if (System.currentTimeMillis() > end) throw new IOException("timeout");
                int got = receive(buf);
                for (int i = 0; i < got; i++) buffer.add(buf[i]);
            }
            byte[] r = new byte[n];
            for (int i = 0; i < n; i++) r[i] = buffer.poll();
            return r;
        }

        private static int save(String file, byte[] audit) {
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(audit);
                return 0;
            } catch (IOException e) {
                return 202;
            }
        }
    }
}

// Stand-in helper for the EVA-DTS link protocols spoken by the USB head stand-in and the native-library stand-in:
// DDCMP frames (8-byte header with CRC-16, data part with its own CRC-16; CRC-16 poly 0xA001, initial 0) and the
// DEX/UCS control bytes.
package it.dalbenia.distributori.automatici.devices;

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

    private static byte[] withCrc(byte[] h, int extra) {
        byte[] f = java.util.Arrays.copyOf(h, h.length + 2 + extra);
        int c = crc(h, 0, h.length);
        f[h.length] = (byte) c;
        f[h.length + 1] = (byte) (c >> 8);
        return f;
    }
}

// Device stand-in: a BlueRed kit (see SppDevice) fitted to a vending machine, the kit side of the BlueRed SDK's polling
// protocol. Frames: 0x11 short (11 20 login is 7 bytes), 0x22 host command (5-byte header, 12-bit length), 0x44 kit
// response (6-byte header, bit 0x10 of byte 4 on the last packet), each closed by a 16-bit sum of its bytes, high byte
// first. A frame with a wrong sum gets a NACK. Login (11 20 role password) is answered with the kit's type and status:
// 0x01 for a password that is not its admin's (role 0xAA), else the audit it holds unread (0xCA, or 0xBA for a bridge
// kit; 0x00 once read). POLL gets 11 11, STS 11 13 (data ready), FINISH a FACK. Each 0x22 command is ACKed with its
// sequence number, then answered: the presentation with the kit code, a read request (refused with 00 11 for a wrong
// password) with its status, each data query with the next part of the machine's audit (Machine.audit(AUDIT)).
package it.dalbenia.distributori.automatici.devices;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class BlueRedKit extends SppDevice {
    public static final String NAME = "BlueRed-0042", MAC = "00:1E:C0:42:00:42", CODE = "NEW0042";
    /** Kit types: portable (the SDK reads its MiZip and DA audits), bridge (its Bridge audit). */
    public static final int PORTABLE = 0x50, BRIDGE = 0x42;
    /** The EVA-DTS audit the machine behind the kit holds. */
    public static String AUDIT = "stubs/host/it/dalbenia/distributori/automatici/devices/sample_audit.eva";
    private static final int PART = 200; // audit bytes per data packet
    private final int type, password;
    private boolean unread = true;
    private byte[] audit, sent;
    private int offset, packet;

    public BlueRedKit(int type, int password) {
        super(NAME, MAC);
        this.type = type;
        this.password = password;
    }

    @Override
    protected int frame(byte[] b, OutputStream out) throws IOException {
        int n;
        if (b[0] == 0x11) n = b.length > 1 && b[1] == 0x20 ? 9 : 6;
        else if (b[0] == 0x22) n = b.length < 5 ? Integer.MAX_VALUE : 7 + ((b[3] & 0x0F) << 8 | b[4] & 0xFF);
        else return 1;
        if (b.length < n) return 0;
        if (sum(b, n - 2) != ((b[n - 2] & 0xFF) << 8 | b[n - 1] & 0xFF)) {
            send(out, 0x11, 0x02, 0, 0);
            return n;
        }
        int cmd = b[1] & 0xFF;
        if (b[0] == 0x11) {
            if (cmd == 0x20) send(out, 0x11, 0x21, type, 0, !admin(b, 2) ? 0x01 : unread ? readCommand() : 0);
            else if (cmd == 0x10) send(out, 0x11, 0x11, 0, 0);
            else if (cmd == 0x12) send(out, 0x11, 0x13, 0, 0);
            else if (cmd == 0x14) send(out, 0x11, 0x15, 0, 0);
            else if (cmd == 0x02 && sent != null) write(out, sent);
            return n;
        }
        send(out, 0x11, 0x01, b[2], 0);
        if (cmd == 0xA0) {
            answer(out, cmd, 1, 0, CODE.getBytes(StandardCharsets.US_ASCII));
        } else if (cmd == 0xBA || cmd == 0xCA || cmd == 0xDA) {
            boolean ok = admin(b, 7);
            if (ok) {
                audit = Machine.audit(AUDIT);
                offset = 0;
            }
            answer(out, cmd, ok ? 1 : 0, 0, ok ? new byte[0] : new byte[] {0x00, 0x11});
        } else if (cmd == 0xA1 && audit != null) {
            byte[] part = Arrays.copyOfRange(audit, offset, Math.min(audit.length, offset + PART));
            offset += part.length;
            boolean last = offset >= audit.length;
            if (last) unread = false;
            answer(out, cmd, 1, last ? 0x10 : 0, part);
        }
        return n;
    }

    /** Role and password at b[at]: the kit's admin. */
    private boolean admin(byte[] b, int at) {
        return (b[at] & 0xFF) == 0xAA && java.nio.ByteBuffer.wrap(b, at + 1, 4).getInt() == password;
    }

    /** The read command of the audit this kind of kit holds. */
    private int readCommand() {
        return type == BRIDGE ? 0xBA : 0xCA;
    }

    /** Kit response: command, status, packet number, flags, the payload's length and the payload. */
    private void answer(OutputStream out, int cmd, int status, int flags, byte[] payload) throws IOException {
        byte[] f = Arrays.copyOf(new byte[] {0x44, (byte) cmd, (byte) status, (byte) ++packet,
                (byte) (flags | payload.length >> 8), (byte) payload.length}, 6 + payload.length);
        System.arraycopy(payload, 0, f, 6, payload.length);
        send(out, f);
    }

    private static int sum(byte[] b, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) s += b[i] & 0xFF;
        return s & 0xFFFF;
    }

    private void send(OutputStream out, int... bytes) throws IOException {
        byte[] f = new byte[bytes.length];
        for (int i = 0; i < f.length; i++) f[i] = (byte) bytes[i];
        send(out, f);
    }

    private void send(OutputStream out, byte[] frame) throws IOException {
        int s = sum(frame, frame.length);
        byte[] f = Arrays.copyOf(frame, frame.length + 2);
        f[frame.length] = (byte) (s >> 8);
        f[frame.length + 1] = (byte) s;
        if (frame[0] != 0x11 || frame[1] != 0x02) sent = f;
        write(out, f);
    }

    private static void write(OutputStream out, byte[] f) throws IOException {
        out.write(f);
        out.flush();
    }
}

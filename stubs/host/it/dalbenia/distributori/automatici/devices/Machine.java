// Stand-in for the vending machine behind a device stand-in (the SmartUSB head, the IR head, the BLE serial peer):
// its EVA-DTS audit and its audit port, answering as an EVA-DTS slave (see Ddcmp) to each frame the reader sends:
// DDCMP (START gets STACK with the asked speed code, each data message an ACK and an answer: "who are you" 77 E0
// with the password the machine checks, 88 01 or refused 77 E1; read 77 E2 answered with 99 data blocks, one per
// ACK; finish 77 FF) or DEX/UCS (ENQ, DLE 0/1 handshakes, DLE STX ... DLE ETB/ETX blocks, EOT).
// audit() is the one place every device and app stand-in takes the machine's audit from.
package it.dalbenia.distributori.automatici.devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.function.IntSupplier;

public final class Machine {
    private static final int BLOCK = 200;
    private final String sample;
    private final IntSupplier password;
    private final ArrayDeque<Byte> out = new ArrayDeque<>();
    private final ArrayDeque<byte[]> blocks = new ArrayDeque<>();
    private int rx, tx;

    /** The EVA-DTS audit the machine behind every device holds: the file -Dlaunch.audit names, else the device's sample. */
    public static byte[] audit(String sample) throws IOException {
        String file = System.getProperty("launch.audit", "");
        return Files.readAllBytes(Paths.get(file.isEmpty() || file.startsWith("${") ? sample : file));
    }

    /** A machine holding audit(sample) that checks the password given (0: none). */
    public Machine(String sample, IntSupplier password) {
        this.sample = sample;
        this.password = password;
    }

    /** The machine takes one frame the reader sent; its answer waits for take(). */
    public synchronized void received(byte[] f) throws IOException {
        if (f.length == 1 && f[0] == Ddcmp.ENQ) { // DEX: ready, then the audit in blocks
            queueBlocks(false);
            send(new byte[] {Ddcmp.DLE, '0'});
        } else if (f.length == 2 && f[0] == Ddcmp.DLE) { // DEX block acknowledged
            byte[] b = blocks.poll();
            send(b != null ? b : new byte[] {Ddcmp.EOT});
        } else if (f.length == 8 && f[0] == 0x05 && Ddcmp.valid(f, 0, 6)) {
            if (f[1] == Ddcmp.START) {
                rx = tx = 0;
                blocks.clear();
                send(Ddcmp.withCrc(new byte[] {0x05, Ddcmp.STACK, 0x40, f[4], f[4], 1}, 0));
            } else if (f[1] == Ddcmp.ACK && !blocks.isEmpty()) {
                send(Ddcmp.data(rx, ++tx, blocks.poll()));
            }
        } else if (f.length > 10 && f[0] == (byte) 0x81 && Ddcmp.valid(f, 0, 6) && Ddcmp.valid(f, 8, f.length - 10)) {
            rx = f[4] & 0xFF;
            send(Ddcmp.control(Ddcmp.ACK, rx));
            byte[] p = Arrays.copyOfRange(f, 8, f.length - 2);
            if (p[1] == (byte) 0xE0) {
                int pw = (p[3] & 0xFF) << 24 | (p[4] & 0xFF) << 16 | (p[5] & 0xFF) << 8 | (p[6] & 0xFF);
                send(Ddcmp.data(rx, ++tx, pw == password.getAsInt() ? new byte[] {(byte) 0x88, 0x01} : new byte[] {0x77, (byte) 0xE1, 0x01}));
            } else if (p[1] == (byte) 0xE2) {
                queueBlocks(true);
                send(Ddcmp.data(rx, ++tx, blocks.poll()));
            }
        }
    }

    /** The audit reader wired straight to this machine's port, telling progress the audit bytes received so far. */
    public Ddcmp.Master reader(java.util.function.IntConsumer progress) {
        return new Ddcmp.Master() {
            @Override
            protected void write(byte[] frame) throws IOException {
                received(frame);
            }

            @Override
            protected int receive(byte[] buf) {
                return take(buf, 0, buf.length);
            }

            @Override
            protected void progress(int bytes) {
                progress.accept(bytes);
            }
        };
    }

    /** Puts the answers so far into buf[from..to); the count. */
    public synchronized int take(byte[] buf, int from, int to) {
        int n = from;
        while (n < to && !out.isEmpty()) buf[n++] = out.poll();
        return n - from;
    }

    /** The audit split in blocks: DDCMP payloads 99 n last data..., or DEX DLE STX data DLE ETB|ETX crc. */
    private void queueBlocks(boolean ddcmp) throws IOException {
        byte[] audit = audit(sample);
        blocks.clear();
        for (int i = 0, n = 1; i < audit.length; i += BLOCK, n++) {
            boolean last = i + BLOCK >= audit.length;
            byte[] d = Arrays.copyOfRange(audit, i, Math.min(audit.length, i + BLOCK));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (ddcmp) {
                b.write(new byte[] {(byte) 0x99, (byte) n, (byte) (last ? 1 : 0)});
                b.write(d);
            } else {
                b.write(new byte[] {Ddcmp.DLE, Ddcmp.STX});
                b.write(d);
                byte end = last ? Ddcmp.ETX : Ddcmp.ETB;
                b.write(new byte[] {Ddcmp.DLE, end});
                byte[] c = Arrays.copyOf(d, d.length + 1);
                c[d.length] = end;
                int crc = Ddcmp.crc(c, 0, c.length);
                b.write(new byte[] {(byte) crc, (byte) (crc >> 8)});
            }
            blocks.add(b.toByteArray());
        }
    }

    private void send(byte[] b) {
        for (byte x : b) out.add(x);
    }
}

// Device stand-in: a Bluetooth (SPP) ESC/POS receipt printer (see SppDevice); it keeps every byte it receives.
package it.dalbenia.distributori.automatici.devices;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class EscPosPrinter extends SppDevice {
    public static final String NAME = "Printer MTP-II", MAC = "00:02:5B:00:59:60";
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

    public EscPosPrinter() {
        super(NAME, MAC);
    }

    @Override
    protected synchronized void received(byte[] data, OutputStream toApp) {
        paper.write(data, 0, data.length);
    }

    /** Everything printed so far, one char per byte. */
    public synchronized String printed() {
        return new String(paper.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}

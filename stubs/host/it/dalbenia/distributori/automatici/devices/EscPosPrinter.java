// Device stand-in: a Bluetooth (SPP) ESC/POS receipt printer (see SppDevice); it keeps every byte it receives and
// prints its paper as "[printer] …" lines: the text (windows-1252) by lines, a CODE39 barcode as [barcode …], a cut as
// a line of dashes; the other commands (ESC x n, GS x n, ESC @) set the style and print nothing.
package it.dalbenia.distributori.automatici.devices;

import it.dalbenia.distributori.automatici.Host;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class EscPosPrinter extends SppDevice {
    public static final String NAME = "Printer MTP-II", MAC = "00:02:5B:00:59:60";
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    private final StringBuilder line = new StringBuilder();
    /** 0 text, 1 after ESC, 2 after GS, 3 a parameter byte to skip, 4 the barcode's type, 5 barcode data, 6 the cut's mode */
    private int state;

    public EscPosPrinter() {
        super(NAME, MAC);
    }

    @Override
    protected synchronized void received(byte[] data, OutputStream toApp) {
        paper.write(data, 0, data.length);
        for (byte b : data) head(b & 0xFF);
    }

    private void head(int b) {
        switch (state) {
            case 1: state = b == '@' ? 0 : 3; return;
            // Every ESC or GS command other than ESC @, GS k and GS V is taken to have exactly one
            // parameter byte. In ESC/POS some commands take several, so their extra bytes would be
            // handled here as text or as new commands.
            case 2: state = b == 'k' ? 4 : b == 'V' ? 6 : 3; return;
            case 3: state = 0; return;
            case 4: state = 5; line.append("[barcode "); return;
            case 5:
                if (b == 0) state = 0;
                line.append(b == 0 ? "]" : String.valueOf((char) b));
                return;
            case 6:
                state = 0;
                Host.print("[printer] --------------------------------");
                return;
            default:
        }
        if (b == 0x1B) state = 1;
        else if (b == 0x1D) state = 2;
        else if (b == '\n') {
            Host.print("[printer] " + line);
            line.setLength(0);
        } else if (b >= 0x20) line.append(new String(new byte[] {(byte) b}, java.nio.charset.Charset.forName("windows-1252")));
    }

    /** Everything printed so far, one char per byte. */
    public synchronized String printed() {
        return new String(paper.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}

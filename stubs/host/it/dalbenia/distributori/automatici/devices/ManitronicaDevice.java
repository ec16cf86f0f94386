// Device stand-in: a Manitronica cash system on Bluetooth SPP (see SppDevice). Asked with "@START<system password>", it
// sends its totals as a JSON object, then "@STOP"; a request with another password gets no answer.
package it.dalbenia.distributori.automatici.devices;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class ManitronicaDevice extends SppDevice {
    public static final String NAME = "MANITRONICA 01", MAC = "00:0B:CE:00:47:11";
    /** The system's totals in euro. */
    public static final String TOTALS = "{\"idimpianto\":\" 004711 \",\"incassatomoneta\":12.5,\"incassatoricarica\":20,"
            + "\"vendutocontante\":35.75,\"vendutochiave\":10.4}";
    private final int password;
    private final StringBuilder request = new StringBuilder();

    public ManitronicaDevice(int password) {
        super(NAME, MAC);
        this.password = password;
    }

    @Override
    protected void received(byte[] data, OutputStream toApp) throws IOException {
        request.append(new String(data, StandardCharsets.US_ASCII));
        if (!request.toString().endsWith("@START" + password)) return;
        request.setLength(0);
        toApp.write(TOTALS.getBytes(StandardCharsets.UTF_8));
        toApp.flush();
        toApp.write("@STOP".getBytes(StandardCharsets.US_ASCII));
        toApp.flush();
    }
}

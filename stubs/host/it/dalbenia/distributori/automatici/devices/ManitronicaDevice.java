// Device stand-in: a Manitronica cash system on Bluetooth SPP (see SppDevice). Asked with "@START<system password>", it
// sends its totals as a JSON object, then "@STOP"; a request with another password gets no answer.
package it.dalbenia.distributori.automatici.devices;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public final class ManitronicaDevice extends SppDevice {
    public static final String NAME = "MANITRONICA 01", MAC = "00:0B:CE:00:47:11";
    /** The sample system's totals in euro. */
    public static final String TOTALS = "{\"idimpianto\":\" 004711 \",\"incassatomoneta\":12.5,\"incassatoricarica\":20,"
            + "\"vendutocontante\":35.75,\"vendutochiave\":10.4}";
    private final int password;
    private final String totals;
    private final StringBuilder request = new StringBuilder();

    public ManitronicaDevice(int password) {
        this(password, TOTALS);
    }

    /** A system with this password and these totals: the JSON it sends, or "id,coins,top-ups,cash sales,key sales" in euro. */
    public ManitronicaDevice(int password, String totals) {
        super(NAME, MAC);
        this.password = password;
        String[] t = totals.split(",");
        try {
            this.totals = totals.startsWith("{") ? totals : new JSONObject().put("idimpianto", t[0]).put("incassatomoneta", Double.parseDouble(t[1]))
                    .put("incassatoricarica", Double.parseDouble(t[2])).put("vendutocontante", Double.parseDouble(t[3]))
                    .put("vendutochiave", Double.parseDouble(t[4])).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(totals, e);
        }
    }

    @Override
    protected void received(byte[] data, OutputStream toApp) throws IOException {
        request.append(new String(data, StandardCharsets.US_ASCII));
        if (!request.toString().endsWith("@START" + password)) return;
        request.setLength(0);
        toApp.write(totals.getBytes(StandardCharsets.UTF_8));
        toApp.flush();
        toApp.write("@STOP".getBytes(StandardCharsets.US_ASCII));
        toApp.flush();
    }
}

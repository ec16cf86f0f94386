// Stand-in for the company's server (serverhost / servervmanager of vendingmanagerserver.ini): a small
// HTTP server on 127.0.0.1 answering only the paths the app calls, working on its own data folder.
package it.dalbenia.distributori.automatici;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data folder layout: {@code qrcode.txt} (lines {@code code;iddispositivo;tipoinvio}: the machines whose QR code the company
 * knows), {@code versapp.txt} (the current app version, else the one given at start),
 * {@code <imei>/inviati/<millis>_<name>} (files the terminal sent), {@code <imei>/inscadenza.txt}
 * (lines {@code yyyy-mm-dd;item} the terminal has expiring), {@code download/<name>} (documents the web app offers, and
 * files served at the root such as {@code payDDCMP.apk}), {@code upload/<name>} (files posted to {@code test3.php}),
 * {@code <imei>/matipay/<millis>.properties} (a Matipay data request and its state), {@code <imei>/matipay/<idtelemetria>.esito}
 * (the telemetry's answer: the next listing marks the open request done with it), {@code distributori.properties}
 * ({@code idtelemetria=machine name}).
 */
public class CompanyServer {
    public final File data;
    private final String version;
    /** http://127.0.0.1:<port> once started */
    public String url;
    private HttpServer http;

    public CompanyServer(File data, String version) {
        this.data = data;
        this.version = version;
    }

    public String start() throws IOException {
        data.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> fields = parseQuery(ex.getRequestURI().getRawQuery());
        List<String[]> files = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files, contents);
        } else {
            fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " " + fields.keySet());
        String imei = fields.getOrDefault("imei", "");
        File terminal = new File(data, imei.replaceAll("[^A-Za-z0-9]", "_"));
        switch (path) {
            case "/mobile/controllo_app/1_controlloimei.php": {
                File v = new File(data, "versapp.txt");
                String current = v.exists() ? new String(Files.readAllBytes(v.toPath())).trim() : version;
                reply(ex, 200, "application/json", "{\"versapp\": " + current + "}");
                return;
            }
            case "/mobile/controllo_app/inviodatievadts.php": {
                File dir = new File(terminal, "inviati");
                dir.mkdirs();
                for (int i = 0; i < files.size(); i++) {
                    String name = new File(files.get(i)[1]).getName();
                    Files.write(new File(dir, System.currentTimeMillis() + "_" + name).toPath(), contents.get(i));
                }
                reply(ex, files.isEmpty() ? 400 : 200, "text/plain", files.isEmpty() ? "nessun file" : "OK");
                return;
            }
            case "/mobile/controllo_app/fileinviati.php": {
                String[] sent = new File(terminal, "inviati").list();
                if (sent == null) sent = new String[0];
                Arrays.sort(sent, (a, b) -> b.compareTo(a));
                StringBuilder html = new StringBuilder("<html><body><h3>File inviati</h3><ul>");
                for (String s : sent) html.append("<li>").append(s.substring(s.indexOf('_') + 1)).append(" (")
                        .append(new java.util.Date(Long.parseLong(s.substring(0, s.indexOf('_'))))).append(")</li>");
                reply(ex, 200, "text/html", html.append("</ul></body></html>").toString());
                return;
            }
            case "/mobile/controllo_app/fileinscadenza.php": {
                File f = new File(terminal, "inscadenza.txt");
                List<String> rows = f.exists() ? new ArrayList<>(Files.readAllLines(f.toPath())) : new ArrayList<>();
                rows.sort(null);
                StringBuilder html = new StringBuilder("<html><body><h3>In scadenza</h3><ul>");
                for (String r : rows) if (r.contains(";")) html.append("<li>").append(r.substring(r.indexOf(';') + 1))
                        .append(": ").append(r.substring(0, r.indexOf(';'))).append("</li>");
                reply(ex, 200, "text/html", html.append("</ul></body></html>").toString());
                return;
            }
            case "/mobile/framemenu.php": { // the web app: its buttons call the app's subs through the B4A object
                StringBuilder docs = new StringBuilder();
                String[] names = new File(data, "download").list();
                if (names != null) for (String n : names) docs.append(" <a href=\"/mobile/download/").append(n)
                        .append("\" onclick=\"B4A.CallSub('getdownloadlink',true,this.href);return false\">").append(n).append("</a>");
                reply(ex, 200, "text/html", "<html><head><title>vManager</title></head><body><h3>vManager</h3><p>App <span id=ver></span>, da inviare: <span id=num>?</span></p>"
                        + "<p><input id=mat placeholder=Matricola><button onclick=\"B4A.CallSub('ritirodati',true,JSON.stringify({ecs1:mat.value}))\">Ritiro dati</button></p>"
                        + "<p><input id=perc placeholder=Percorso><button onclick=\"B4A.CallSub('salvaperc',true,perc.value)\">Avvia percorso</button>"
                        + "<button onclick=\"B4A.CallSub('chiudipercorso',true)\">Chiudi percorso</button></p>"
                        + "<p><input id=cod placeholder=Barcode><button onclick=\"B4A.CallSub('apribarcode',true,'')\">Leggi</button></p>"
                        + "<p><button onclick=\"B4A.CallSub('takepicture',true,JSON.stringify({numerofoto:'1'}))\">Foto</button><img id=foto width=160></p>"
                        + "<p><button onclick=\"B4A.CallSub('inviafoto',true)\">Invia foto di prova</button></p>"
                        + "<p>Documenti:" + docs + "</p><script>function versioneVapp(v){ver.textContent=v}"
                        + "function numfiledainviareB4A(n){num.textContent=n}function barcodeletto(c){cod.value=c}"
                        + "function salvafotodab4a(m){foto.src=m.filebase64}</script></body></html>");
                return;
            }
            case "/mobile/controllo_app/registraterminale.php": // the terminal's registration page (its data in the address' #fragment)
                reply(ex, 200, "text/html", "<html><head><title>Registrazione terminale</title></head><body><h3>Registrazione terminale</h3>"
                        + "<p id=dati></p><script>dati.textContent=decodeURIComponent(location.hash.substring(1))</script></body></html>");
                return;
            case "/mobile/test3.php": { // a test upload: the file is kept, its name is the answer
                File dir = new File(data, "upload");
                dir.mkdirs();
                for (int i = 0; i < files.size(); i++) Files.write(new File(dir, new File(files.get(i)[1]).getName()).toPath(), contents.get(i));
                reply(ex, files.isEmpty() ? 400 : 200, "text/plain", files.isEmpty() ? "nessun file" : new File(files.get(0)[1]).getName());
                return;
            }
            case "/mobile/jquery/amazo_aws/matipayritirodati.php": {
                File dir = new File(terminal, "matipay");
                dir.mkdirs();
                java.util.Properties r = new java.util.Properties();
                for (String k : new String[] {"codiceazienda", "coddis", "idtelemetria", "lat", "long"}) r.setProperty(k, fields.getOrDefault(k, ""));
                r.setProperty("tiporitiro", "APP");
                r.setProperty("statoeseguito", "0");
                r.setProperty("risposta", "");
                store(r, new File(dir, System.currentTimeMillis() + ".properties"));
                reply(ex, 200, "text/plain", "Richiesta di ritiro dati inoltrata per " + r.getProperty("idtelemetria"));
                return;
            }
            case "/mobile/jquery/amazo_aws/matipayleggiritiri.php": {
                File dir = new File(terminal, "matipay");
                String[] names = dir.list((d, n) -> n.endsWith(".properties"));
                if (names == null) names = new String[0];
                Arrays.sort(names);
                java.util.Properties machines = load(new File(data, "distributori.properties"));
                org.json.JSONArray list = new org.json.JSONArray();
                int open = 0;
                try {
                    for (String n : names) {
                        java.util.Properties r = load(new File(dir, n));
                        File esito = new File(dir, r.getProperty("idtelemetria") + ".esito");
                        if (!"1".equals(r.getProperty("statoeseguito")) && esito.exists()) {
                            r.setProperty("statoeseguito", "1");
                            r.setProperty("risposta", new String(Files.readAllBytes(esito.toPath()), StandardCharsets.UTF_8).trim());
                            store(r, new File(dir, n));
                            esito.delete();
                        }
                        if (!"1".equals(r.getProperty("statoeseguito"))) open++;
                        org.json.JSONObject o = new org.json.JSONObject();
                        for (String k : new String[] {"coddis", "statoeseguito", "risposta", "tiporitiro", "idtelemetria"}) o.put(k, r.getProperty(k));
                        list.put(o.put("nomedis", machines.getProperty(r.getProperty("idtelemetria"), "")));
                    }
                    reply(ex, 200, "application/json", new org.json.JSONObject().put("arr_ritiri", list)
                            .put("hash", Integer.toHexString(list.toString().hashCode())).put("numeroaperti", open).toString());
                } catch (org.json.JSONException e) {
                    reply(ex, 500, "text/plain", e.toString());
                }
                return;
            }
            case "/mobile/jquery/amazo_aws/matipaymessaggi.php":
                reply(ex, 200, "text/plain", "");
                return;
            case "/mobile/controllo_app/leggiurlqrcode.php": {
                // the machine whose QR code this is, from qrcode.txt lines <code>;<iddispositivo>;<tipoinvio>
                File f = new File(data, "qrcode.txt");
                String json = "{\"note\":\"QR Code non associato a nessun distributore\",\"tipoinvio\":\"\",\"iddispositivo\":\"\"}";
                for (String r : f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>()) {
                    String[] c = r.split(";", -1);
                    if (c.length == 3 && c[0].equals(fields.get("urlqrcode")))
                        json = "{\"note\":\"\",\"tipoinvio\":\"" + c[2] + "\",\"iddispositivo\":\"" + c[1] + "\"}";
                }
                reply(ex, 200, "application/json", json);
                return;
            }
            default:
                File doc = new File(data, "download/" + new File(path).getName());
                if ((path.startsWith("/mobile/download/") || path.equals("/" + doc.getName())) && doc.isFile()) { // a document of the web app, or a file at the root
                    ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + doc.getName() + ";");
                    ex.sendResponseHeaders(200, doc.length());
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(doc.toPath(), out);
                    }
                    return;
                }
                reply(ex, 404, "text/plain", "not found");
        }
    }

    private static java.util.Properties load(File f) throws IOException {
        java.util.Properties p = new java.util.Properties();
        if (f.exists()) try (java.io.InputStream in = new java.io.FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    private static void store(java.util.Properties p, File f) throws IOException {
        try (OutputStream out = new java.io.FileOutputStream(f)) {
            p.store(out, null);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body: plain parts go to fields, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
            List<String[]> files, List<byte[]> contents) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                files.add(new String[] {name, filename});
                contents.add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }
}

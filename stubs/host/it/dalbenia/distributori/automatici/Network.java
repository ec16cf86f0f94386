// Stand-in for the phone's network: installed once per JVM as the URL handler of http and https. A host that a
// launcher setting routes (the fixed outside addresses the app names, such as downloads.example) goes to the
// company-server stand-in on 127.0.0.1; an offline phone reaches no address; any other address goes through
// Java's own handlers. Its settings are system properties (one JVM, several Robolectric class loaders):
// phone.offline=true, phone.route.<host>=http://127.0.0.1:<port>.
package it.dalbenia.distributori.automatici;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

final class Network implements URLStreamHandlerFactory {
    /** made before the factory is set: they keep Java's own handlers, which the spec of a same-protocol URL inherits */
    private static final URL HTTP = url("http://127.0.0.1/"), HTTPS = url("https://127.0.0.1/");

    static void install() {
        // A second URL.setURLStreamHandlerFactory call throws an Error, so a system property,
        // which every class loader sees, marks the install.
        if (Boolean.getBoolean("phone.network")) return;
        System.setProperty("phone.network", "true");
        URL.setURLStreamHandlerFactory(new Network());
    }

    /** Routes the hosts (comma-separated) to the base URL; null clears them. */
    static void route(String hosts, String to) {
        for (String h : hosts.split(",")) {
            if (h.trim().isEmpty()) continue;
            if (to == null) System.clearProperty("phone.route." + h.trim());
            else System.setProperty("phone.route." + h.trim(), to);
        }
    }

    private static URL url(String s) {
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) return null;
        URL own = protocol.equals("http") ? HTTP : HTTPS;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (Boolean.getBoolean("phone.offline")) throw new java.net.UnknownHostException(u.getHost() + " (the phone is offline)");
                String to = System.getProperty("phone.route." + u.getHost());
                // The context URLs were made before install and keep the JDK handlers, so an http
                // route and the URL itself do not reenter this factory.
                return to != null ? new URL(HTTP, to + u.getFile()).openConnection() : new URL(own, u.toExternalForm()).openConnection();
            }
        };
    }
}

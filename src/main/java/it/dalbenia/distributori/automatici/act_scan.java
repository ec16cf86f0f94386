package it.dalbenia.distributori.automatici;

// Placeholder of module act_scan: its own issue writes it. Until then it only gives the name its callers use.
public class act_scan {
    public static Class<?> getObject() {
        return act_scan.class;
    }
}

package it.dalbenia.distributori.automatici;

// Placeholder of module prelievo_coord: its own issue writes it. Until then it only gives the name its callers use.
public class prelievo_coord {
    public static Class<?> getObject() {
        return prelievo_coord.class;
    }
}

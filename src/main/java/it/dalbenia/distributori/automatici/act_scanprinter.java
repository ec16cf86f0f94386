package it.dalbenia.distributori.automatici;

// Placeholder of module act_scanprinter: its own issue writes it. Until then it only gives the name its callers use.
public class act_scanprinter {
    public static Class<?> getObject() {
        return act_scanprinter.class;
    }
}

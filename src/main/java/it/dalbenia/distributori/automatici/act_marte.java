package it.dalbenia.distributori.automatici;

// Placeholder of module act_marte: its own issue writes it. Until then it only gives the name its callers use.
public class act_marte {
    public static Class<?> getObject() {
        return act_marte.class;
    }
}

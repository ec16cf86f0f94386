package it.dalbenia.distributori.automatici;

// Placeholder of module act_parametri_bluered: its own issue writes it. Until then it only gives the name its callers use.
public class act_parametri_bluered {
    public static Class<?> getObject() {
        return act_parametri_bluered.class;
    }
}

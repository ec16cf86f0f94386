package it.dalbenia.distributori.automatici;

// Placeholder of module act_scanbluered: its own issue writes it. Until then it only gives the name its callers use.
public class act_scanbluered {
    public static Class<?> getObject() {
        return act_scanbluered.class;
    }
}

package it.dalbenia.distributori.automatici;

// Placeholder of module act_messaggio: its own issue writes it. Until then it only gives the name its callers use.
public class act_messaggio {
    public static Class<?> getObject() {
        return act_messaggio.class;
    }
}

package it.dalbenia.distributori.automatici;

// Placeholder of module act_scancoges: its own issue writes it. Until then it only gives the name its callers use.
public class act_scancoges {
    public static Class<?> getObject() {
        return act_scancoges.class;
    }
}

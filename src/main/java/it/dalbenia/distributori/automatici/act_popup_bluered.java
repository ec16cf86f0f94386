package it.dalbenia.distributori.automatici;

// Placeholder of module act_popup_bluered: its own issue writes it. Until then it only gives the name its callers use.
public class act_popup_bluered {
    public static Class<?> getObject() {
        return act_popup_bluered.class;
    }
}

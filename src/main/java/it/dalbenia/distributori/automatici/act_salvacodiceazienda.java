package it.dalbenia.distributori.automatici;

// Placeholder of module act_salvacodiceazienda: its own issue writes it. Until then it only gives the name its callers use.
public class act_salvacodiceazienda {
    public static Class<?> getObject() {
        return act_salvacodiceazienda.class;
    }
}

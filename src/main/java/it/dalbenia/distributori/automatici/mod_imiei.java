package it.dalbenia.distributori.automatici;

// Module mod_imiei is not in this commit: the other modules only declare a field of its type, so only its name is referenced.
public class mod_imiei {
}

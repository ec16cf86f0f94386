package it.dalbenia.distributori.automatici;

// Module act_assistenza is not in this commit: the other modules only declare a field of its type, so only its name is referenced.
public class act_assistenza {
}

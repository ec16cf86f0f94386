package it.dalbenia.distributori.automatici;

// Module b4xcollections is not in this commit: the other modules only declare a field of its type, so only its name is referenced.
public class b4xcollections {
}

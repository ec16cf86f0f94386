package b4a.example;

// Module dateutils (library b4a.example) is not in this commit: the other modules only declare a field of its type, so only its name is referenced.
public class dateutils {
}

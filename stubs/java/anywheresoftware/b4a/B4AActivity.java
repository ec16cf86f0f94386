// Stand-in for the B4A runtime (anywheresoftware.b4a): marker of a B4A activity module.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}

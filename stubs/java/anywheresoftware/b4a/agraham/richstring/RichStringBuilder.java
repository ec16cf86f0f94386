// Stand-in for the RichString B4A library (anywheresoftware.b4a.agraham.richstring): the rich text object,
// which the home screen only creates.
package anywheresoftware.b4a.agraham.richstring;

public class RichStringBuilder {
    public static class RichString {
    }
}

// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.constants): gravity constants.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int CENTER = android.view.Gravity.CENTER;
    public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
    public static final int FILL = android.view.Gravity.FILL;
}

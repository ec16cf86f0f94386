// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): Spinner (a drop-down list).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    @Override
    protected Spinner createView(Context context) {
        return new Spinner(context);
    }
}

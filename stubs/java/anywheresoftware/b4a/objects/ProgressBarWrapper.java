// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): ProgressBar (indeterminate spinner).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar createView(Context context) {
        return new ProgressBar(context);
    }
}

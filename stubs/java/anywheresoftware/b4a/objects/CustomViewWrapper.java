// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): helper of designer custom views.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

public class CustomViewWrapper {
    /** Puts view where the designer's base panel was (same parent, place and size) and drops the panel. */
    public static void replaceBaseWithView(PanelWrapper base, View view) {
        ViewGroup parent = (ViewGroup) base.getObject().getParent();
        int index = parent.indexOfChild(base.getObject());
        ViewGroup.LayoutParams lp = base.getObject().getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view, index, lp);
    }
}

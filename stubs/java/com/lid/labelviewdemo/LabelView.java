// Stand-in for the LabelView widget (com.lid.labelviewdemo): a text label shown as a diagonal ribbon across a
// top corner of a target view.
package com.lid.labelviewdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LabelView extends TextView {
    public enum Gravity {
        LEFT_TOP, RIGHT_TOP
    }

    public LabelView(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        setSingleLine();
    }

    /**
     * Adds the label to the target (or, if the target holds no views, to its parent) as a ribbon whose centre
     * line crosses the two edges of the corner 2 * distance dip from it.
     */
    public void setTargetView(View target, int distance, final Gravity gravity) {
        ViewGroup parent = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        final float d = distance * getResources().getDisplayMetrics().density;
        final int w = (int) (2 * Math.sqrt(2) * d);
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int h = getMeasuredHeight();
        parent.addView(this, new ViewGroup.LayoutParams(w, h));
        setRotation(gravity == Gravity.LEFT_TOP ? -45 : 45);
        setTranslationY(d - h / 2f);
        setTranslationX(d - w / 2f);
        if (gravity == Gravity.RIGHT_TOP)
            parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    setTranslationX(r - l - d - w / 2f);
                }
            });
    }
}

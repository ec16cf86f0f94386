// Stand-in for the LoadingView widget LVBattery (com.github): a LoadingView bar showing a charge level.
package com.github;

import android.content.Context;

public class LVBattery extends LoadingView {
    public enum BatteryOrientation {
        VERTICAL, HORIZONTAL
    }

    public LVBattery(Context context) {
        super(context);
    }

    public void setShowNum(boolean show) {
        showNum = show;
        invalidate();
    }

    /** Vertical: the bar turned to fill from the bottom. */
    public void setBatteryOrientation(BatteryOrientation orientation) {
        setRotation(orientation == BatteryOrientation.VERTICAL ? -90 : 0);
    }
}

// Stand-in for the LoadingView widget LVRingProgress (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVRingProgress extends LoadingView {
    public LVRingProgress(Context context) {
        super(context);
    }
}

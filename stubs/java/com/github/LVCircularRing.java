// Stand-in for the LoadingView widget LVCircularRing (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircularRing extends LoadingView {
    public LVCircularRing(Context context) {
        super(context);
    }
}

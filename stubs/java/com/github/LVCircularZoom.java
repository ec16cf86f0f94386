// Stand-in for the LoadingView widget LVCircularZoom (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircularZoom extends LoadingView {
    public LVCircularZoom(Context context) {
        super(context);
    }
}

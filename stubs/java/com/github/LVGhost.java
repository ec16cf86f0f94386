// Stand-in for the LoadingView widget LVGhost (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVGhost extends LoadingView {
    public LVGhost(Context context) {
        super(context);
    }
}

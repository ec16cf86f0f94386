// Stand-in for the LoadingView widget LVFunnyBar (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVFunnyBar extends LoadingView {
    public LVFunnyBar(Context context) {
        super(context);
    }
}

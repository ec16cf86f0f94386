// Stand-in for the LoadingView widget LVGears (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVGears extends LoadingView {
    public LVGears(Context context) {
        super(context);
    }
}

// Stand-in for the LoadingView widget LVCircularCD (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircularCD extends LoadingView {
    public LVCircularCD(Context context) {
        super(context);
    }
}

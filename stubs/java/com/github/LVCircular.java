// Stand-in for the LoadingView widget LVCircular (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircular extends LoadingView {
    public LVCircular(Context context) {
        super(context);
    }
}

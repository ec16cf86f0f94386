// Stand-in for the LoadingView widget LVPlayBall (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVPlayBall extends LoadingView {
    public LVPlayBall(Context context) {
        super(context);
    }
}

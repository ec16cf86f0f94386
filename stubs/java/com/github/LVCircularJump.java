// Stand-in for the LoadingView widget LVCircularJump (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircularJump extends LoadingView {
    public LVCircularJump(Context context) {
        super(context);
    }
}

// Stand-in for the LoadingView widget LVCircularSmile (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVCircularSmile extends LoadingView {
    public LVCircularSmile(Context context) {
        super(context);
    }
}

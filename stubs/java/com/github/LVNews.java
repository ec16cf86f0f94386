// Stand-in for the LoadingView widget LVNews (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVNews extends LoadingView {
    public LVNews(Context context) {
        super(context);
    }
}

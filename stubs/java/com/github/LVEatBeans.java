// Stand-in for the LoadingView widget LVEatBeans (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVEatBeans extends LoadingView {
    public LVEatBeans(Context context) {
        super(context);
    }
}

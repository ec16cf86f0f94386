// Stand-in for the LoadingView widget LVGearsTwo (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVGearsTwo extends LoadingView {
    public LVGearsTwo(Context context) {
        super(context);
    }
}

// Stand-in for the LoadingView widget LVWifi (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVWifi extends LoadingView {
    public LVWifi(Context context) {
        super(context);
    }
}

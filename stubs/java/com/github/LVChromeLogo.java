// Stand-in for the LoadingView widget LVChromeLogo (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVChromeLogo extends LoadingView {
    public LVChromeLogo(Context context) {
        super(context);
    }
}

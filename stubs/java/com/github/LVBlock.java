// Stand-in for the LoadingView widget LVBlock (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVBlock extends LoadingView {
    public LVBlock(Context context) {
        super(context);
    }
}

// Stand-in for the LoadingView widget LVLineWithText (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVLineWithText extends LoadingView {
    public LVLineWithText(Context context) {
        super(context);
    }
}

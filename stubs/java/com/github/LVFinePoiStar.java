// Stand-in for the LoadingView widget LVFinePoiStar (com.github): a LoadingView.
package com.github;

import android.content.Context;

public class LVFinePoiStar extends LoadingView {
    public LVFinePoiStar(Context context) {
        super(context);
    }
}

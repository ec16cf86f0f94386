// Stand-in for Google Play Services Vision (com.google.android.gms.vision), which no registry serves: the
// image a detector looks at, made with Frame.Builder.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * A builder given no bitmap yields a frame whose bitmap is null in this stub, unlike Play
         * Services, where build throws for missing image data.
         */
        public Frame build() {
            return frame;
        }
    }
}

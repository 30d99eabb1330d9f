// Stand-in for the video SDK's background-publish picture (com.yy.mediaframework.background.Background),
// which no registry serves.
package com.yy.mediaframework.background;

import android.graphics.Bitmap;

public class Background {
    public final Bitmap bitmap;

    public Background(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

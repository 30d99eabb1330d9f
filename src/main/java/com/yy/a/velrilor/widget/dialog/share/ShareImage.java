package com.yy.a.velrilor.widget.dialog.share;

import android.graphics.Bitmap;

/**
 * The picture a share carries: the loaded bitmap and the url it came from.
 */
public class ShareImage {
    public final Bitmap bitmap;
    public final String url;

    public ShareImage(Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }
}

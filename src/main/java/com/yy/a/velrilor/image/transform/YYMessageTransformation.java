package com.yy.a.velrilor.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Fits a picture sent in a message into the text: scaled down, keeping its shape, so that its
 * longer side is at most 120 dp; smaller pictures are kept as they are.
 */
public class YYMessageTransformation extends BitmapTransformation {

    private static final String ID = "com.yy.a.velrilor.image.transform.YYMessageTransformation";
    static final int MAX_SIDE_DP = 120;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int maxSide = (int) (MAX_SIDE_DP * Resources.getSystem().getDisplayMetrics().density);
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide) {
            return toTransform;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    protected String getId() {
        return ID;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}

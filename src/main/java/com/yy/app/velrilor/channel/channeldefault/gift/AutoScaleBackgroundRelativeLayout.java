/*
 * Resizes a RelativeLayout's bitmap background to the view's own size. When layout changes the
 * bounds and the bitmap's size differs, the background is swapped for a scaled copy. Scaled
 * bitmaps come from one process-wide BackgroundCache, which keeps a single bitmap under a soft
 * reference. Every instance therefore shares that bitmap and is expected to be the same size.
 * setDefaultBackground reuses the cached bitmap while it is still alive and otherwise falls back
 * to a resource.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.lang.ref.SoftReference;

/**
 * 所有的缩放bitmap都是相同的缩放比例和大小，不会再进行缩放
 */
public class AutoScaleBackgroundRelativeLayout extends RelativeLayout {
    /**
     * Drawable built by scaleBackground; onLayout sets it as the background right after each
     * scale.
     */
    private BitmapDrawable mBitmapDrawable;

    public AutoScaleBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scaling runs only when the bounds changed and the sizes differ. For example, a 300x100
        // bitmap in a 300x100 view is left alone. After a swap the background matches the view, so
        // later layouts at the same size skip this work.
        if (changed) {
            final Drawable background = getBackground();
            if (background instanceof BitmapDrawable) {
                final Bitmap backgroundBitmap = ((BitmapDrawable) background).getBitmap();
                final int width = r - l;
                final int height = b - t;
                if (backgroundBitmap.getWidth() != width || backgroundBitmap.getHeight() != height) {
                    // setBackground needs API 16 or later; older devices use the deprecated
                    // setBackgroundDrawable, which is why the annotation suppresses deprecation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scaleBackground(backgroundBitmap, width, height);
                        setBackground(mBitmapDrawable);
                    } else {
                        scaleBackground(backgroundBitmap, width, height);
                        setBackgroundDrawable(mBitmapDrawable);
                    }
                }

            }
        }
    }

    /**
     * The cache may hand back a bitmap scaled for another size, or the unscaled source if scaling
     * ran out of memory, so mBitmapDrawable does not always match width and height.
     */
    private void scaleBackground(Bitmap backgroundBitmap, int width, int height) {
        final Bitmap scaledBitmap = BackgroundCache.getInstance().getScaledBitmap(backgroundBitmap, width, height);
        mBitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
    }

    public void setDefaultBackground(int defaultBackId) {
        // getBitmap2 returns null when nothing has been scaled yet or the soft reference has been
        // cleared; the resource is then used instead.
        Bitmap bitmap = BackgroundCache.getInstance().getBitmap2();
        if (bitmap != null) {
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        } else {
            setBackgroundResource(defaultBackId);
        }
    }

    /**
     * Holds one shared scaled bitmap together with the width and height it was scaled to. The soft
     * reference lets the VM reclaim the bitmap under memory pressure.
     */
    static class BackgroundCache {
        private static BackgroundCache _this = new BackgroundCache();
        private SoftReference<Bitmap> cachedBitmap;
        private int cachedHeight;
        private int cachedWidth;

        private BackgroundCache() {
        }

        public static BackgroundCache getInstance() {
            return _this;
        }

        public Bitmap getBitmap2() {
            Bitmap ret = null;
            if (cachedBitmap != null) {
                ret = cachedBitmap.get();
            }
            return ret;
        }

        public Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
            Bitmap ret = null;
            if (cachedBitmap != null) {
                ret = cachedBitmap.get();
            }
            // Scaling happens only when the cache is empty or was cleared. Otherwise the cached
            // bitmap is returned, whatever the source bitmap or requested size.
            if (ret == null) {
                try {
                    ret = Bitmap.createScaledBitmap(bitmap, width, height, true);
                } catch (OutOfMemoryError e) {
                    // If scaling runs out of memory, the unscaled source is returned and nothing
                    // is cached, so the next call tries again.
                    return bitmap;
                }
                cachedHeight = height;
                cachedWidth = width;
                cachedBitmap = new SoftReference<Bitmap>(ret);
            }
            // A size mismatch is only logged, and the cached bitmap is still returned. For
            // example, cached at 300x100 and asked for 320x100, this logs the error and returns
            // the 300x100 bitmap.
            if (cachedHeight != height || cachedWidth != width) {
                Logger.error(this, "**Error** All ScaleBackgroundRelativeLayout must have the same size! scaledHeight:%d,scaledWidth:%d,mScaledHeight:%d,mScaledWidth:%d", height, width, cachedHeight, cachedWidth);
            }
            return ret;
        }
    }
}

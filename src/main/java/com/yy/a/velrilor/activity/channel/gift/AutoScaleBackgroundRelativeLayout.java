/*
 * A RelativeLayout that swaps a bitmap background for a copy scaled to its laid-out size, with one
 * scaled bitmap shared by every instance. When layout changes the bounds, onLayout asks the
 * process-wide ScaledBitmapCache for a bitmap of the new size. The cache scales only when it holds
 * no live bitmap, then remembers that bitmap and its size through a SoftReference.
 * setDefaultBackground reuses that cached bitmap when one is still alive, so later layouts skip
 * the source resource entirely.
 */
package com.yy.a.velrilor.activity.channel.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.Logger2;

import java.lang.ref.SoftReference;

/**
 * 自动缩放背景的{@link android.widget.RelativeLayout},
 * 每一个布局用的都是同一个缩放过的背景图.
 * 布局使用时,需要自定义类型,如com.yy.a.velrilor.activity.channel.gift.AutoScaleBackgroundRelativeLayout
 * 且背景必须是{@link android.graphics.drawable.BitmapDrawable},即没有apply点9切图
 */
public class AutoScaleBackgroundRelativeLayout extends RelativeLayout {

    public AutoScaleBackgroundRelativeLayout(Context context) {
        super(context);
    }

    public AutoScaleBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Work is done only when the bounds changed. The new background is a BitmapDrawable of the
        // scaled bitmap, so a later layout at the same size finds matching dimensions and does
        // nothing.
        if (changed) {
            Drawable background = getBackground();
            // Any other drawable, such as a color or nine-patch background, is left as it is.
            if (background instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
                int width = r - l;
                int height = b - t;
                // A 720x300 bitmap in a 720x300 layout is kept. A 1080x450 bitmap in that layout
                // is replaced by the cached scaled copy.
                if(bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    Bitmap scaledBitmap = ScaledBitmapCache.getInstance().getScaledBitmap(bitmap, width, height);
                    Drawable newBackground = new BitmapDrawable(getResources(), scaledBitmap);
                    // setBackground exists only from API 16, so older devices use the deprecated
                    // setter.
                    if (Build.VERSION.SDK_INT >= 16) {
                        this.setBackground(newBackground);
                    } else {
                        this.setBackgroundDrawable(newBackground);
                    }
                }
            }
        }
    }

    /**
     * When a cached scaled bitmap is alive, resId is ignored. Otherwise the raw resource is set
     * and gets scaled on a later layout whose bounds change.
     */
    public void setDefaultBackground(int resId) {
        Bitmap bitmap = ScaledBitmapCache.getInstance().getCachedBitmap();
        if (bitmap != null) {
            Drawable newBackground = new BitmapDrawable(getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= 16) {
                this.setBackground(newBackground);
            } else {
                this.setBackgroundDrawable(newBackground);
            }
        } else {
            this.setBackgroundResource(resId);
        }
    }

    /**
     * A singleton shared by all layouts. It holds at most one scaled bitmap plus the width and
     * height it was scaled to.
     */
    static class ScaledBitmapCache {
        /**
         * The GC may clear this reference. Once cleared, the next getScaledBitmap call scales
         * again and records the new size.
         */
        private SoftReference<Bitmap> cachedBitmap;
        private int scaledHeight;
        private int scaledWidth;
        private static ScaledBitmapCache instance = new ScaledBitmapCache();

        private ScaledBitmapCache() {

        }

        public static ScaledBitmapCache getInstance() {
            return instance;
        }

        public Bitmap getCachedBitmap() {
            return cachedBitmap != null ? cachedBitmap.get() : null;
        }

        /**
         * A live cached bitmap is returned whatever source bitmap or size is asked for. If scaling
         * runs out of memory, the source bitmap is returned unscaled and nothing is cached, so the
         * next call tries again.
         */
        public Bitmap getScaledBitmap(Bitmap bitmap, int scaledWidth, int scaledHeight) {
            Bitmap scaledBitmap = cachedBitmap != null ? cachedBitmap.get() : null;
            if (scaledBitmap == null) {
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight,
                            true);
                } catch (OutOfMemoryError e) {
                    return bitmap;
                }
                this.scaledHeight = scaledHeight;
                this.scaledWidth = scaledWidth;
                cachedBitmap = new SoftReference<Bitmap>(scaledBitmap);
            }
            // A size mismatch is only logged. The caller still gets the bitmap at the cached size.
            if (this.scaledHeight != scaledHeight || this.scaledWidth != scaledWidth) {
                Logger2.error(this, "**Error** All ScaleBackgroundRelativeLayout must have the same size! scaledHeight:%d," +
                        "scaledWidth:%d,mScaledHeight:%d,mScaledWidth:%d", scaledHeight, scaledWidth, this.scaledHeight, this.scaledWidth);
            }
            return scaledBitmap;
        }
    }
}

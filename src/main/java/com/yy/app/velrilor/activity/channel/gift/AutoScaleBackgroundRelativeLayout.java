/*
 * Fits a bitmap background to the view's laid-out size by swapping in a scaled copy on each
 * changed layout. The scaled copy comes from BitmapCache, one instance per process that holds a
 * single soft-referenced bitmap, so every view shares the first scaled result.
 * setDefaultBackground reuses that bitmap while it is still alive. A view of a different size gets
 * the bitmap sized for the first one, and an error is logged.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.LogUtil;

import java.lang.ref.SoftReference;

/**
 * 根据具体尺寸设置背景图片的Relativelayout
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

        // Runs only when the bounds changed and the background is a BitmapDrawable; a color or any
        // other drawable is left alone.
        if (changed && getBackground() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) getBackground()).getBitmap();
            int width, height;
            width = r - l;
            height = b - t;
            // Scaling is skipped when the bitmap already matches, for example a cached 720x300
            // copy on a layout that stays 720x300.
            if ((bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                Bitmap scaleBitmap = BitmapCache.getInstance()
                        .scaleBitmap(bitmap, width, height);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), scaleBitmap);
                // setBackground exists from API 16, and older versions need setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(drawable);
                } else {
                    setBackgroundDrawable(drawable);
                }
            }
        }


    }

    public void setDefaultBackground(int background) {
        // 缓存图片采用默认背景图
        final Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap();
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        } else {
            // With no live cached bitmap, the resource is used as is and gets rescaled on the next
            // changed layout.
            setBackgroundResource(background);
        }
    }

    /**
     * Holds one scaled bitmap for all views, along with the width and height it was scaled to.
     */
    static class BitmapCache {
        private int scaledWidth;
        private int scaledHeight;
        private static BitmapCache INSTANCE = new BitmapCache();
        private SoftReference<Bitmap> bitmapRef;

        private BitmapCache() {
        }

        public static BitmapCache getInstance() {
            return INSTANCE;
        }

        public Bitmap getCachedBitmap() {
            return bitmapRef != null ? bitmapRef.get() : null;
        }

        public Bitmap scaleBitmap(Bitmap src, int width, int height) {
            Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;
            // The garbage collector may have cleared the soft reference; a new copy is then made
            // at the requested size.
            if (bitmap == null) {
                try {

                    bitmap = Bitmap.createScaledBitmap(src, width, height, true);
                } catch (OutOfMemoryError e) {
                    // On out-of-memory, the unscaled source is returned and nothing is cached, so
                    // the next call tries again.
                    return src;
                }
                this.scaledHeight = height;
                this.scaledWidth = width;
                bitmapRef = new SoftReference<Bitmap>(bitmap);
            }
            // The cached bitmap is returned even when its size differs; only the log marks the
            // mismatch.
            if (this.scaledHeight != height || scaledWidth != width) {
                LogUtil.errorFormat(this, "**Error** All ScaleBackgroundRelativeLayout must have the same size! " +
                        "scaledHeight:%d," +
                        "scaledWidth:%d," +
                        "mScaledHeight:%d," +
                        "mScaledWidth:" +
                        "%d", height, width, scaledHeight, scaledWidth);
            }
            return bitmap;
        }

    }
}

package com.yy.a.velrilor.mobilelive.praise.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One bubble of BubblingAnimView: its bitmap rises from the bottom middle of the surface to the
 * top in its lifetime, swaying sideways and fading out over the last third of the way.
 */
class BubbleSprite {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private long lifetimeMs;
    private long ageMs;
    private int width;
    private int height;
    private float baseAlpha;
    private float sway;

    BubbleSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /** Starts (or restarts) the bubble's way up a surface of width x height. */
    void start(long lifetimeMs, int width, int height, float baseAlpha) {
        this.lifetimeMs = lifetimeMs;
        this.width = width;
        this.height = height;
        this.baseAlpha = baseAlpha;
        this.ageMs = 0;
        this.sway = (random.nextFloat() - 0.5f) * width / 2;
    }

    /**
     * Moves the bubble on by elapseMs and draws it.
     *
     * @return true once its lifetime is over (nothing drawn then).
     */
    boolean draw(Canvas canvas, long elapseMs) {
        ageMs += elapseMs;
        if (ageMs >= lifetimeMs) {
            return true;
        }
        float progress = (float) ageMs / lifetimeMs;
        float x = width / 2f - bitmap.getWidth() / 2f + (float) Math.sin(progress * Math.PI) * sway;
        float y = (height - bitmap.getHeight()) * (1f - progress);
        float fade = progress < 2f / 3f ? 1f : (1f - progress) * 3f;
        paint.setAlpha((int) (255 * baseAlpha * fade));
        canvas.drawBitmap(bitmap, x, y, paint);
        return false;
    }
}

package com.yy.a.velrilor.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery of banners that, while flipping, moves on to the next banner every flip interval. A
 * touch holds the flipping until the finger is lifted.
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {

    private static final int DEFAULT_FLIP_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int flipInterval = DEFAULT_FLIP_INTERVAL;
    private boolean flipping = false;
    private boolean touching = false;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (flipping && !touching && getAdapter() != null && getAdapter().getCount() > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            if (flipping) {
                handler.postDelayed(this, flipInterval);
            }
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlipInterval(int milliseconds) {
        this.flipInterval = milliseconds;
    }

    public void startFlipping() {
        handler.removeCallbacks(flipTask);
        flipping = true;
        handler.postDelayed(flipTask, flipInterval);
    }

    public void stopFlipping() {
        flipping = false;
        handler.removeCallbacks(flipTask);
    }

    public boolean isFlipping() {
        return flipping;
    }

    /**
     * Stops flipping and forgets a touch in progress, before new banners are set.
     */
    public void resetState() {
        stopFlipping();
        touching = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // one banner per fling
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flipping) {
            startFlipping();
        }
    }
}

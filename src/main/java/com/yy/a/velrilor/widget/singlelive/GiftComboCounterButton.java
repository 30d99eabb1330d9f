/*
 * A combo button that counts down. startCountDown runs a Handler task at once and then once a
 * second, decrementing from 3 and redrawing the title, and calls CountDownListener when the count
 * reaches zero. Restarting resets the count, and cancelCountDown drops the pending tick.
 */
package com.yy.a.velrilor.widget.singlelive;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 带倒计时的连赠按钮控件
 */
public class GiftComboCounterButton extends GiftComboButton {

    private static final int INITIAL_COUNT = 3;

    public GiftComboCounterButton(Context context) {
        super(context);
    }

    public GiftComboCounterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int remainingCount = INITIAL_COUNT;

    /**
     * Bound to the looper of the thread that builds the view, so ticks run on that thread.
     */
    Handler handler = new Handler();

    /**
     * 倒计时任务，每秒递减一次，结束时通知监听器
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            GiftComboCounterButton.super.titleView.invalidate();
            // Trace from start: at 0 s the count goes 3 to 2, at 1 s 2 to 1, at 2 s 1 to 0, and at
            // 3 s the listener fires without posting again.
            if (remainingCount <= 0) {
                handler.removeCallbacks(this);
                if (countDownListener != null) {
                    countDownListener.onCountFinished();
                }
            } else {
                remainingCount--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 启动倒计时
     */
    public void startCountDown() {
        remainingCount = INITIAL_COUNT;
        // Removing any queued tick first keeps a restart from running two chains at once.
        handler.removeCallbacks(countDownRunnable);
        handler.post(countDownRunnable);
    }

    public void cancelCountDown() {
        handler.removeCallbacks(countDownRunnable);
    }

    CountDownListener countDownListener;

    public void setOnCountDownListener(CountDownListener l) {
        countDownListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 倒计时监听器
     */
    public interface CountDownListener {
        void onCountFinished();
    }
}

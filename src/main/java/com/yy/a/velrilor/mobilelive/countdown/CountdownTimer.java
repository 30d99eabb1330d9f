package com.yy.a.velrilor.mobilelive.countdown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

/**
 * Counts down on an image view: each step shows the seconds left (3, 2, 1 for 3100 ms in 1000 ms
 * steps), then the view goes and the listener is told.
 */
public class CountdownTimer {
    private static final int SIZE = 200;

    /** Told once the count has run out. */
    public interface CountdownListener {
        void onCountdownFinished();
    }

    private final ImageView view;
    private final CountDownTimer timer;

    public CountdownTimer(long totalMillis, final long intervalMillis, ImageView view, final CountdownListener listener) {
        this.view = view;
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisLeft) {
                show(String.valueOf(millisLeft / intervalMillis));
            }

            @Override
            public void onFinish() {
                CountdownTimer.this.view.setVisibility(View.GONE);
                listener.onCountdownFinished();
            }
        };
    }

    public void start() {
        view.setVisibility(View.VISIBLE);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
        view.setVisibility(View.GONE);
    }

    private void show(String number) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(number, SIZE / 2f, SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        view.setImageBitmap(bitmap);
    }
}

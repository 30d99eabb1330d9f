package com.yy.app.velrilor.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.af;
import androidx.annotation.ag;

public class ColorClickableSpan extends ClickableSpan {

    private int color;

    @ag
    private ClickCallback callback;

    public ColorClickableSpan(int color, @ag ClickCallback callback) {
        this.color = color;
        this.callback = callback;
    }

    /**
     * Overrides the default link look: the span takes the given color and drops the underline.
     */
    @Override
    public void updateDrawState(@af TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    /**
     * When no callback was given, a click does nothing.
     */
    @Override
    public void onClick(@af View widget) {
        if (callback != null) {
            callback.onSpanClick();
        }
    }

    public interface ClickCallback {
        void onSpanClick();
    }
}

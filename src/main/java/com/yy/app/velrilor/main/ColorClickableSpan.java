/*
 * A clickable text span that draws its text in a fixed color with no underline and passes clicks
 * to an optional callback; with a null callback, a click does nothing.
 */
package com.yy.app.velrilor.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ColorClickableSpan extends ClickableSpan {

    private int color;

    @Nullable
    private ClickCallback callback;

    public ColorClickableSpan(int color, @Nullable ClickCallback callback) {
        this.color = color;
        this.callback = callback;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callback != null) {
            callback.onSpanClick();
        }
    }

    public interface ClickCallback {
        void onSpanClick();
    }
}

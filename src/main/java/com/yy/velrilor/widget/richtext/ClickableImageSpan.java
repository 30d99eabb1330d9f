/*
 * ImageSpan that adds one abstract hook, onImageClick, which each subclass implements to react to
 * a click, given the view it happened in.
 */
package com.yy.velrilor.widget.richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的ImageSpan
 */

public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(final Drawable d) {
        super(d);
    }

    public abstract void onImageClick(final View view);
}

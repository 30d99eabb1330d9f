/*
 * Base for clickable spans that keep the paint's current text colour and turn off the underline;
 * subclasses supply onClick.
 */
package com.yy.velrilor.widget.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PlainClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

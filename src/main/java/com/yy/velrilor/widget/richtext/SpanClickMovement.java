/*
 * Shared movement method that, on each ACTION_DOWN, fires the first ClickableSpan found anywhere
 * in the text, whatever point was touched.
 */
package com.yy.velrilor.widget.richtext;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

class SpanClickMovement extends LinkMovementMethod {

    private static SpanClickMovement INSTANCE = new SpanClickMovement();

    public static SpanClickMovement getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ClickableSpan[] spans =
                    buffer.getSpans(0, buffer.length(), ClickableSpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(widget);
                }
                break;
        }
        // Every touch event is reported as consumed, including moves and ups that do nothing.
        return true;
    }
}

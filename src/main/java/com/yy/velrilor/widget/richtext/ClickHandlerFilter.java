package com.yy.velrilor.widget.richtext;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

/**
 * Base of the filters that mark parts of the text as clickable and tell a
 * {@link EmoticonSpanBuilder.ClickHandler} what was clicked.
 */
abstract class ClickHandlerFilter extends EmoticonSpanBuilder.SpanFilter {

    private EmoticonSpanBuilder.ClickHandler clickHandler;

    public void setClickHandler(EmoticonSpanBuilder.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * True when part of start..end already carries a clickable span (an earlier filter owns it).
     */
    protected static boolean isTaken(Spannable span, int start, int end) {
        return span.getSpans(start, end, ClickableSpan.class).length > 0;
    }

    /**
     * Makes start..end clickable, drawn in color (0 keeps the text colour) without underline.
     */
    protected void setHandlerSpan(MessageTextBinder target, Spannable span, int start, int end,
                                  int color, Map<String, Object> attrs) {
        span.setSpan(new HandlerSpan(target.getItem(), attrs, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class HandlerSpan extends ClickableSpan {
        private final Object tag;
        private final Map<String, Object> attrs;
        private final int color;

        HandlerSpan(Object tag, Map<String, Object> attrs, int color) {
            this.tag = tag;
            this.attrs = attrs;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (clickHandler != null) {
                clickHandler.onClick(tag, attrs);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (color != 0) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }
    }
}

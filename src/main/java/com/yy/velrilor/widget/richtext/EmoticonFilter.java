/*
 * Span filter that passes a message's text to Emoticon.INSTANCE.transform with a scale chosen by
 * icon size.
 */
package com.yy.velrilor.widget.richtext;

import android.text.Spannable;

import com.yy.a.velrilor.widget.emoticon.Emoticon;

public class EmoticonFilter extends EmoticonSpanBuilder.SpanFilter {

    private float fontScale = 1f;


    /**
     * SMALL, null or any other value keep scale 1; MIDDLE gives 1.5 and BIG gives 2.
     */
    public EmoticonFilter(IconSize scale) {
        if (IconSize.SMALL.equals(scale)) {
            fontScale = 1f;
        } else if (IconSize.MIDDLE.equals(scale)) {
            fontScale = 1.5f;
        } else if (IconSize.BIG.equals(scale)) {
            fontScale = 2f;
        }
    }


    @Override
    public void apply(MessageTextBinder target, Spannable span) {
        // The two-argument form passes 0 where the overload passes w.
        Emoticon.INSTANCE.transform(target.getTextView(), span, fontScale, 0);
    }

    public void apply(MessageTextBinder target, Spannable span, int w) {
        Emoticon.INSTANCE.transform(target.getTextView(), span, fontScale, w);
    }

    public enum IconSize {
        SMALL,
        MIDDLE,
        BIG
    }
}

/*
 * Image renderer for message text that loads only URL segments as bitmaps and leaves other
 * segments unrendered. release undoes this on the host's current text: it strips image spans
 * inside each image found, removes all preview click spans, and cancels and then removes each
 * pending ImageLoadSpan.
 */
package com.yy.velrilor.widget.richtext;

import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSpanFilter extends ImageRichTextRenderer {

    @Override
    protected boolean isImageLink(final String link) {
        return MessageUtil.isUrl(link);
    }

    @Override
    protected void renderSegment(MessageTextBinder target, Spannable span, MessageUtil.ImageSpanInfo m) {
        if (MessageUtil.isUrl(m.text)) {
            renderBitmap(target, span, m);
        }
    }

    @Override
    public void release() {
        // Nothing happens when no host is attached or its text is null.
        if (host != null) {
            Spannable span = host.getText();
            if (span != null) {
                for (MessageUtil.ImageSpanInfo info : MessageUtil.findImages(span.toString())) {
                    MessageUtil.removeSpansInRange(span, info.start, info.end, ImageSpan.class);
                }
                MessageUtil.removeSpansInRange(span, 0, span.length(), ImagePreviewSpan.class);
                ImageLoadSpan[] list =
                    span.getSpans(0, span.length(), ImageLoadSpan.class);
                if (list != null) {
                    for (ImageLoadSpan s : list) {
                        s.cancel();
                        span.removeSpan(s);
                    }
                }
            }
        }
    }


    /**
     * As an inner class, each instance holds a reference to its filter. It has no target or range,
     * and its click does nothing.
     */
    public class ImageLoadSpan extends SpanHelper.RangeClickSpan {
        /**
         * Starts true, and only cancel changes it.
         */
        private final AtomicBoolean loading = new AtomicBoolean(true);

        public void cancel() {
            loading.set(false);
        }

        @Override
        public void onClick(final View widget) {
        }

        protected ImageLoadSpan() {
            super(null, null);
        }
    }
}

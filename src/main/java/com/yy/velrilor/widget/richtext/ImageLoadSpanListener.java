/*
 * Callback for one image load that replaces a placeholder range in a message with the loaded
 * bitmap or a download icon. context and span must be set before either callback runs, since both
 * read them.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.app.velrilor.image.ImageLoader2;

class ImageLoadSpanListener implements ImageLoader2.BitmapLoadListener {
    Context context;
    ImageSpanFilter.ImageLoadSpan span;

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // The text is read at callback time, so the spans go onto the binder's current text.
        Spannable text = span.target.getText();
        SpanHelper.setClickSpan(text, span.range, new ImageRichTextRenderer.ImagePreviewSpan(span.target, span.range));
        SpanHelper.setDrawableSpan(text, span.range, new ImageRichTextRenderer.ScaledBitmapSpan(context, bitmap));
        // The placeholder is removed only after the click and bitmap spans are in place.
        MessageUtil.removeSpans(text, span.range, ImageSpanFilter.ImageLoadSpan.class);
    }

    @Override
    public void onLoadFailed(String url, String reason) {
        SpanHelper.setImageSpan(span.target.getText(), span.range, context, SpanHelper.getDownloadIcon());
    }
}

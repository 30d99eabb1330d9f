/*
 * Follows one image span through an asynchronous image load that ImageSpanFilter.loadImage starts.
 * While loading, the span's range shows a loading icon. On success, any ImageSpan over the range
 * is cleared and replaced by a click span that opens the photo viewer and a BitmapSpan that draws
 * the bitmap, and then the text view is redrawn. Failure and cancellation are only logged, so
 * nothing replaces the loading icon.
 */
package com.yy.a.velrilor.widget.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.recommend.MessageUtil.TextSpan;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.widget.spans.ImageSpanFilter.BitmapSpan;
import com.yy.a.velrilor.widget.spans.ImageSpanFilter.ImageClickSpan;
import com.yy.a.widget.richtext.RichTextEditor;

class ImageLoadListener implements ImageLoadingListener {
    final TextSpan imageInfo;
    final Context context;
    final Spannable spannable;
    final RichTextEditor richTextView;
    final ImageSpanFilter outer;

    ImageLoadListener(ImageSpanFilter outer, TextSpan imageInfo, Context context, Spannable spannable, RichTextEditor richTextView) {
        this.outer = outer;
        this.imageInfo = imageInfo;
        this.context = context;
        this.spannable = spannable;
        this.richTextView = richTextView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The icon goes onto the spannable of the filter's most recently assigned editor, not onto
        // the spannable held by this listener.
        SpanHelper.setDrawableSpan(outer.richText.getSpannable(), imageInfo, context, SpanHelper.getLoadingIconRes());
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.errorFormat(this, "Load bitmap failed, %s", imageInfo.text);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LogUtil.debugFormat(this, "Load bitmap successfully, %s", imageInfo.text);
        // Removes any ImageSpan that already covers start to end, so only the spans added below
        // render over that range.
        MessageUtil.clearSpans(spannable, imageInfo.start, imageInfo.end, ImageSpan.class);
        ImageClickSpan clickSpan = new ImageClickSpan(richTextView, imageInfo);
        // The click span is added before the bitmap span, and both cover the same start and end
        // offsets of imageInfo.
        SpanHelper.setSpan(spannable, imageInfo, clickSpan);

        BitmapSpan bitmapSpan = new BitmapSpan(context, loadedImage);
        SpanHelper.setSpan(spannable, imageInfo, bitmapSpan);
        richTextView.getTextView().invalidate();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        LogUtil.errorFormat(this, "Load bitmap canceled, %s", imageInfo.text);
    }
}

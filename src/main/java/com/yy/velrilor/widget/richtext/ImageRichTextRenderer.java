/*
 * Base span filter that turns image links in message text into inline pictures. apply stores the
 * binder and calls renderAll. renderAll releases earlier state, cleans up each link that
 * MessageUtil.findImages returns, and passes those that isImageLink accepts to renderSegment.
 * SelfImageRenderer's renderSegment then calls renderBitmap. renderBitmap shows a downloading
 * icon, loads the bitmap through ImageLoader2, then swaps in a preview click span and a
 * ScaledBitmapSpan. Loaded bitmaps are kept in a per-instance map, so a later render of the same
 * URL is drawn without a new load.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ImageRichTextRenderer extends EmoticonSpanBuilder.SpanFilter {

    /**
     * Binder from the latest apply. renderBitmap puts its placeholder on host's text, and
     * SelfImageRenderer.release reads it.
     */
    protected MessageTextBinder host;

    @Override
    public void apply(@NonNull MessageTextBinder holder, @NonNull Spannable spannable) {
        host = holder;
        renderAll(holder, spannable);
    }

    protected void renderAll(@NonNull MessageTextBinder holder, @NonNull Spannable spannable) {
        // Runs before any new span is added, so a subclass can drop spans left by the previous
        // render.
        release();

        List<MessageUtil.ImageSpanInfo> ranges = MessageUtil.findImages(spannable.toString());

        boolean shouldMove = false;

        for(MessageUtil.ImageSpanInfo range : ranges) {

            String text = range.text;

            // A non-empty result from fixHttpPrefix replaces the link; an empty result keeps the
            // original text.
            String cleanHttp = MessageUtil.fixHttpPrefix(text);
            if(!CollectionUtils.isEmpty(cleanHttp)) {
                text = cleanHttp;
            }

            // A link ending in a dot gets "jpg" appended, so "pic." becomes "pic.jpg".
            if(text.endsWith(".")) {
                text += "jpg";
            }

            // The cleaned text is written back so that isImageLink, renderSegment, the spans and
            // the preview click all see the same string.
            range.text = text;

            if(isImageLink(text)) {
                renderSegment(holder, spannable, range);
                shouldMove = true;
            }
        }

        // LinkMovementMethod lets the click spans receive taps; it is set only when at least one
        // segment was passed to renderSegment.
        if(shouldMove) {
            holder.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Keyed by the URL the loader reports back. Nothing in this class removes entries, so they
     * stay for the life of the renderer.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    protected void renderBitmap(@NonNull final MessageTextBinder holder, @NonNull final Spannable sequence, @NonNull final MessageUtil.ImageSpanInfo range) {

        final Context context = holder.getContext();

        final String url = range.text;
        if(range.text.startsWith("http:")) {
            if(range.text.endsWith("?size=100x100")) {
            }
        }

        // The same listener serves fresh loads and, called directly, cache hits.
        ImageLoader2.BitmapLoadListener listener = new ImageLoader2.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                Logger.debug(this, "Load bitmap successfully, %s", range.text);

                // Removes any ImageSpan in the range, including the downloading placeholder,
                // before the click span and the bitmap span are set.
                MessageUtil.removeSpansInRange(sequence, range.start, range.end, ImageSpan.class);
                ImagePreviewSpan listener = new ImagePreviewSpan(holder, range);
                SpanHelper.setClickSpan(sequence, range, listener);

                ScaledBitmapSpan drawable = new ScaledBitmapSpan(context, bitmap);
                SpanHelper.setDrawableSpan(sequence, range, drawable);

                holder.getTextView().invalidate();

                // Only the first bitmap stored for a URL is kept; a later load under the same key
                // does not replace it.
                if(bitmapCache.get(url) == null) {
                    bitmapCache.put(url, bitmap);
                }
            }

            @Override
            public void onLoadFailed(String url, String message) {
                Logger.error(this, "Load bitmap failed, %s", range.text);
            }
        };

        Bitmap cache = bitmapCache.get(url);

        // A recycled bitmap cannot be drawn, so it counts as a miss and is loaded again.
        if(cache != null && !cache.isRecycled()) {
            listener.onBitmapLoaded(url, cache);
        } else {
            // The placeholder goes on host's text, which belongs to the binder from the latest
            // apply rather than the sequence argument.
            SpanHelper.setImageSpan(host.getText(), range, context, SpanHelper.getDownloadingIcon());

            // Links ending in ".gif" use the GIF loader; all other links use the plain loader.
            if(range.text.endsWith(".gif")) {
                ImageLoader2.loadImageWithGiftListener(context, url, listener);
            } else {
                ImageLoader2.loadImageWithListenerAndIcon(context, url, listener);
            }
        }
    }

    protected abstract void renderSegment(@NonNull MessageTextBinder holder, @NonNull Spannable sequence, @NonNull MessageUtil.ImageSpanInfo segment);
    protected abstract boolean isImageLink(@NonNull String url);

    /**
     * Draws a bitmap at its intrinsic size, with the bitmap's bottom on the line's bottom.
     */
    public static class ScaledBitmapSpan extends DynamicDrawableSpan {

        Drawable drawable;

        public ScaledBitmapSpan(Context context, Bitmap bitmap) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            setBitmap(context, bitmap);
        }

        public void setBitmap(Context context, Bitmap bitmap) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // A negative intrinsic size, which a drawable reports when it has none, is clamped to
            // 0, giving empty bounds.
            width = width > 0 ? width : 0;
            height = height > 0 ? height : 0;

            drawable.setBounds(0, 0, width, height);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = drawable;
            canvas.save();
            // Lines the drawable's bottom up with the line's bottom. For example, bottom 120 with
            // a drawable 50 tall draws from y 70.
            int transY = bottom - b.getBounds().bottom;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A tap opens the photo viewer with the one URL of its range.
     */
    public static class ImagePreviewSpan extends SpanHelper.RangeClickSpan {

        public ImagePreviewSpan(MessageTextBinder target, MessageUtil.ImageSpanInfo range) {
            super(target, range);
        }

        @Override
        public void onClick(View widget) {
            ArrayList<CharSequence> imps = new ArrayList<>();
            imps.add(range.text);
            ActivityNavigator.openPhotoViewer(target.getContext(), imps, true);
        }
    }
}

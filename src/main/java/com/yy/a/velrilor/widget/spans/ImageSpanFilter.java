/*
 * Finds image links in rich text and turns each one into a span whose image loads asynchronously.
 * filter stores the editor for the load listeners and then scans the text. Subclasses decide which
 * URLs count as images and how a span is inserted, and loadImage is provided to start the fetch.
 * BitmapSpan draws the loaded bitmap, and ImageClickSpan opens the image in the photo viewer.
 */
package com.yy.a.velrilor.widget.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.recommend.MessageUtil.TextSpan;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.spans.SpanHelper.BaseClickSpan;
import com.yy.a.widget.richtext.RichTextEditor;
import com.yy.a.widget.richtext.RichTextFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageSpanFilter extends RichTextFormatter.Filter {

    /**
     * This query is appended by loadImage only to URLs that start with "http:", so an https URL is
     * requested as it is.
     */
    private static final String sizeSuffix = "?size=100x100";

    protected ImageSize imageOptions;
    /**
     * Assigned on every filter call and read by ImageLoadListener to place the loading icon; it
     * stays null until filter first runs.
     */
    protected RichTextEditor richText;

    public ImageSpanFilter(ImageSize imageOptions) {
        this.imageOptions = imageOptions;
    }

    @Override
    public void filter(RichTextEditor richTextView, Spannable spannable) {
        this.richText = richTextView;
        applyImageSpans(richTextView, spannable);
    }

    protected void applyImageSpans(RichTextEditor richTextView, Spannable spannable) {
        disable();

        boolean hasLinkSpan = false;
        // Each TextSpan carries the matched text and its start and end offsets, which the load
        // listener later uses to place spans.
        List<TextSpan> imageSpans = MessageUtil.findImageSpans(spannable.toString());
        for (TextSpan imageSpan : imageSpans) {
            // The normalized URL replaces the span text only when it is not empty, so a URL that
            // fails to normalize keeps its original text.
            String normalizedUrl = MessageUtil.normalizeUrl(imageSpan.text);
            if (!CollectionUtils.isEmpty(normalizedUrl)) {
                imageSpan.text = normalizedUrl;
            }

            // URLs ending with a bare dot get a default extension
            if (imageSpan.text.endsWith(".")) {
                // For example, "a.com/pic." becomes "a.com/pic.jpg" before the image check.
                imageSpan.text += "jpg";
            }

            if (isImageUrl(imageSpan.text)) {
                insertImageSpan(richTextView, spannable, imageSpan);
                hasLinkSpan = true;
            }
        }

        // Click spans only receive taps with a link movement method; it is set once, and only when
        // at least one span was inserted.
        if (hasLinkSpan)
            richTextView.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void loadImage(RichTextEditor richTextEditor, Spannable spannable, TextSpan imageSpan) {
        Context context = richTextEditor.getContext();

        // http images are requested as thumbnails
        String url = imageSpan.text;
        if (imageSpan.text.startsWith("http:")) {
            if (!imageSpan.text.endsWith(sizeSuffix)) {
                url = imageSpan.text + sizeSuffix;
            }
        }

        ImageLoadListener listener = new ImageLoadListener(this, imageSpan, context, spannable, richTextEditor);
        // The gif test uses the span text rather than url, because the appended suffix would hide
        // the extension.
        if (imageSpan.text.endsWith(".gif")) {
            ImageLoader.loadGif(url, imageOptions, listener);
        } else {
            ImageLoader.load(url, imageOptions, listener);
        }
    }

    protected abstract void insertImageSpan(RichTextEditor richTextView, Spannable spannable, TextSpan imageSpan);

    protected abstract boolean isImageUrl(String url);

    public static class BitmapSpan extends DynamicDrawableSpan {

        Drawable drawable;

        public BitmapSpan(Context context, Bitmap bitmap) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            setBitmap(context, bitmap);
        }

        public void setBitmap(Context context, Bitmap bitmap) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A negative intrinsic size is clamped to zero, which leaves empty bounds instead of
            // inverted ones.
            drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = drawable;
            // Saving and restoring the canvas undoes the translate, so text drawn later is not
            // shifted.
            canvas.save();

            // On baseline alignment, lift the image by the font descent if the text has letters or digits
            int transY = bottom - b.getBounds().bottom;
            // Example: bottom 40 and a drawable height of 30 give transY 10; if the text contains
            // a letter and the descent is 6, the image is drawn at 4.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public static class ImageClickSpan extends BaseClickSpan {

        public ImageClickSpan(RichTextEditor richText, TextSpan textSpan) {
            super(richText, textSpan);
        }

        @Override
        public void onClick(View v) {
            ArrayList<CharSequence> array = new ArrayList<>();
            array.add(range.text);
            NavigationUtil.openPhotoViewer(richText.getContext(), array, true);
        }
    }
}

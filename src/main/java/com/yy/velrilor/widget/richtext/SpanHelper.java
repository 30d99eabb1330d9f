/*
 * Static helpers that place one image or click span on a text range, first removing earlier spans
 * of the same kind there so each range keeps a single one. All placement goes through
 * setSpanSafely, which logs and skips ranges outside the text instead of letting setSpan throw.
 */
package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.duowan.mobile.utils.UrlUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SpanHelper {

    public static void setImageSpan(Spannable span, MessageUtil.ImageSpanInfo target, Context context, int res) {
        setImageSpan(span, target.start, target.end, context, res);
    }

    public static void setImageSpan(Spannable span, int start, int end, Context context, int res) {
        MessageUtil.removeSpansInRange(span, start, end, ImageSpan.class);
        // ALIGN_BASELINE puts the bottom of the image on the text baseline.
        setSpanSafely(span, new ImageSpan(context, res, DynamicDrawableSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setDrawableSpan(Spannable span, MessageUtil.ImageSpanInfo target, DynamicDrawableSpan span1) {
        MessageUtil.removeSpans(span, target, ImageSpan.class);
        setSpanSafely(span, span1, target.start, target.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setClickSpan(Spannable span, MessageUtil.ImageSpanInfo target, RangeClickSpan span1) {
        MessageUtil.removeSpans(span, target, RangeClickSpan.class);
        setSpanSafely(span, span1, target.start, target.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setSpanSafely(Spannable span, Object what, int start, int end, int flag) {
        // Example: with a text length of 10, start 8 and end 12 fail the end <= length check, so
        // nothing is set.
        if (start >= 0 && end >= start && end <= span.length()) {
            span.setSpan(what, start, end, flag);
        } else {
            Logger.error("levy", "fail set spain,start:" + start + ",end:" + end + ",but lng is:" + span.length());
        }
    }

    public abstract static class RangeClickSpan extends ClickableSpan {
        /**
         * Both fields may stay null, as they do for ImageSpanFilter.ImageLoadSpan.
         */
        protected MessageTextBinder target = null;
        protected MessageUtil.ImageSpanInfo range = null;

        public RangeClickSpan(MessageTextBinder target, MessageUtil.ImageSpanInfo range) {
            this.target = target;
            this.range = range;
        }
    }

    public static String decodeIfValid(String image) {
        // Only URLs are URL-decoded; other strings pass through untouched, so plain text keeps any
        // percent sequences.
        if (MessageUtil.isUrl(image)) {
            return UrlUtils.decodeUrl(image);
        } else {
            return image;
        }
    }

    public static int getDownloadingIcon() {
        return R.drawable.icon_downloading;
    }

    public static int getDownloadIcon() {
        return R.drawable.icon_to_download;
    }
}

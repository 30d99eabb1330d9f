/*
 * TextView that caps its measured width at 90% of the screen and, when normal measuring throws,
 * retries with altered text. For spanned text the retry copies it into a builder and inserts
 * spaces around spans until a measurement succeeds, then tries to take the trailing spaces back
 * out. For plain text, or if no insertion works, the text is reset to a plain string without
 * spans. Every retry calls setText while measuring, so the shown text changes with it.
 */
package com.yy.velrilor.widget.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class ConversationTextView extends TextView {

    /**
     * Read once at construction; for example, a screen 1080 pixels wide gives 972, and a later
     * rotation is not reflected.
     */
    private final int maxWidth = (int) (getScreenWidth() * 0.9F);

    public ConversationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            measureWithinScreen(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            measureWithSpans(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize needs API 13, so older releases use getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point out = new Point();
            display.getSize(out);
            return out.x;
        } else {
            return display.getWidth();
        }
    }

    @SuppressLint("WrongCall")
    private void measureWithinScreen(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Only the width is clamped; the height stays what the unclamped pass measured. Example: a
        // measured width of 1000 with maxWidth 972 reports 972.
        if (w > maxWidth) {
            w = maxWidth;
        }
        setMeasuredDimension(w, getMeasuredHeight());
    }

    private void measureWithSpans(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            fixSpansAndMeasure(new SpannableStringBuilder(text), widthMeasureSpec, heightMeasureSpec);
        } else {
            measureWithPlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void fixSpansAndMeasure(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        SpanInsertResult result = findBreakableSpans(builder, widthMeasureSpec, heightMeasureSpec);
        if (result.success) {
            restoreSpanSpacing(widthMeasureSpec, heightMeasureSpec, builder, result);
        } else {
            measureWithPlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private SpanInsertResult findBreakableSpans(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        int count = builder.length();
        Object[] spans = builder.getSpans(0, count, Object.class);
        List<Object> startSpans = new ArrayList<>(spans.length);
        List<Object> endSpans = new ArrayList<>(spans.length);
        // Spaces are added span by span, with a measurement tried after each one. The first
        // success returns, with only the spans padded so far.
        for (Object span : spans) {
            int start = builder.getSpanStart(span);
            // getSpanStart is read after any earlier insertions, so the offset matches the current
            // text.
            if (isNotSpaceAt(builder, start - 1)) {
                builder.insert(start, " ");
                startSpans.add(span);
            }
            // The end is read after the start insertion, so it reflects the shifted text.
            int end = builder.getSpanEnd(span);
            if (isNotSpaceAt(builder, end)) {
                builder.insert(end, " ");
                endSpans.add(span);
            }
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                return SpanInsertResult.of(startSpans, endSpans);
            } catch (IndexOutOfBoundsException e) {
                Logger.error(this, e);
            }
        }
        return SpanInsertResult.empty();
    }

    /**
     * Index -1 counts as a space, so nothing is inserted at the text start. An index at or past
     * the end counts as non-space, so a space is appended after a span that ends the text.
     */
    private boolean isNotSpaceAt(CharSequence text, int index) {
        return text.length() <= index || (index >= 0 && index < text.length() && text.charAt(index) != ' ');
    }

    private void setTextAndMeasure(CharSequence text, int widthMeasureSpec, int heightMeasureSpec) {
        setText(text);
        measureWithinScreen(widthMeasureSpec, heightMeasureSpec);
    }

    private void restoreSpanSpacing(int widthMeasureSpec, int heightMeasureSpec, SpannableStringBuilder builder, SpanInsertResult result) {
        // Each added trailing space is removed and stays out only if the text still measures. On
        // IndexOutOfBoundsException the space is put back at the same offset.
        for (Object span : result.endSpans) {
            int end = builder.getSpanEnd(span);
            builder.delete(end, end + 1);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e) {
                builder.insert(end, " ");
            }
        }
        // stays true when there are no start spans, so the text is measured once more
        boolean needToMeasure = true;
        for (Object span : result.startSpans) {
            int start = builder.getSpanStart(span);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                needToMeasure = false;
            } catch (IndexOutOfBoundsException e) {
                builder.insert(start - 1, " ");
                needToMeasure = true;
            }
        }

        // The final pass is skipped when the last start-span measurement succeeded.
        if (!needToMeasure) {
            return;
        }
        setText(builder);
        measureWithinScreen(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * toString drops every span, so images and links are lost in this fallback.
     */
    private void measureWithPlainText(int widthMeasureSpec, int heightMeasureSpec) {
        setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * success false always comes with null lists, and callers read the lists only after checking
     * success.
     */
    private static class SpanInsertResult {
        public final boolean success;
        public final List<Object> startSpans;
        public final List<Object> endSpans;

        public static SpanInsertResult of(List<Object> startSpans, List<Object> endSpans) {
            return new SpanInsertResult(true, startSpans, endSpans);
        }

        public static SpanInsertResult empty() {
            return new SpanInsertResult(false, null, null);
        }

        private SpanInsertResult(boolean success, List<Object> startSpans, List<Object> endSpans) {
            this.success = success;
            this.startSpans = startSpans;
            this.endSpans = endSpans;
        }
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (NullPointerException e) {
            // A NullPointerException from the framework's long-click handling is logged with the
            // text, and the long click is reported as not handled.
            String text = (getText() != null) ? getText().toString() : "";
            Logger.error(this, "text: %s ,  exception Message: %s", text, e.getMessage());
        }

        return false;
    }

}

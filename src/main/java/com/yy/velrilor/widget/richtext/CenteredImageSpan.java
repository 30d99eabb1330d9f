/*
 * ImageSpan that sizes the line around its drawable and draws the drawable midway between the
 * line's top and bottom. getSize reports the drawable height as the line's ascent plus descent and
 * its right bound as the width, and draw ignores the baseline.
 */
package com.yy.velrilor.widget.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示
 */

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(final Drawable b) {
        super(b);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        final Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // Example: drawable height 40 and font height 32 give half 20, quarter 8, ascent -28
            // and descent 12. The line is then 40 tall, with the baseline a quarter font height
            // below the drawable's middle.
            int descent = halfDrHeight - quarterFontHeight;

            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.descent = descent;
            // fm.ascent 和 fm.top, fm.descent 和 fm.bottom 取相同的值
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // This equals the width only when the bounds start at x 0.
        return rect.right;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        // rect.bottom serves as the height, so bounds are expected to start at y 0. For example,
        // top 10, bottom 60 and height 30 give transY 20.
        int drHeight = rect.bottom;
        int transY = (bottom - top - drHeight) / 2 + top;  // 在 top 与 bottom 之间居中, 不使用 y
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

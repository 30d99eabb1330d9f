/*
 * Draws the view's text with a horizontal two-color gradient, centered both ways within the
 * measured size. The colors are read once from styled attributes in the constructor. Each onDraw
 * rebuilds the gradient from the current measured width and sets it on the view's own paint, so
 * the gradient follows size changes. super.onDraw is not called, so this drawText call is the only
 * text output.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.a.velrilor.AppResources;

public class GradientTextView extends TextView {
    /**
     * Opaque black, used for either end color when its attribute is absent.
     */
    private static final int DEFAULT_COLOR = 0xFF000000;
    private Paint             paint;
    private LinearGradient gradient;
    private int measuredWidth = 0;
    private Rect textBounds = new Rect();

    int startColor;
    int endColor;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled once read, which happens right after the two color
        // lookups.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.GradientTextView);
        // Indices 0 and 1 are positions within the GradientTextView styleable array, not attribute
        // ids.
        startColor = a.getColor(0, DEFAULT_COLOR);
        endColor = a.getColor(1, DEFAULT_COLOR);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();
        paint = getPaint();
        String str = getText().toString();
        paint.getTextBounds(str, 0, str.length(), textBounds);
        // The gradient runs from x=0 to the measured width, so the start color is at the left edge
        // and the end color at the right edge.
        gradient = new LinearGradient(0, 0, measuredWidth, 0,
                new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the font's top-to-bottom box in the height. For example, height 100, top -30 and
        // bottom 8 give (100-8-30)/2 = 31, and 31+30 = 61 for the baseline.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;

        // Integer halves center the measured text bounds. For example, width 200 and text width 80
        // start the text at x=60.
        canvas.drawText(str, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline, paint);
    }
}

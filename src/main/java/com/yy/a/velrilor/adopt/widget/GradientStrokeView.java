/*
 * Draws a TextView's text with a horizontal two-color gradient outline behind the normal text. On
 * each onDraw it copies size, typeface, flags and alpha from the view's own paint into a stroke
 * paint. It then strokes the whole text, centered at the baseline, with a gradient spanning the
 * measured width. Finally TextView paints the fill over it, so only the outer part of the stroke
 * shows.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;

public class GradientStrokeView extends TextView {

    int strokeStartColor;
    int strokeEndColor;
    float strokeWidth;
    TextPaint strokePaint;

    private LinearGradient gradient;

    private static final int DEFAULT_COLOR = 0xff000000;
    private static final float DEFAULT_STROKE_WIDTH = 1f;

    /**
     * Read on the next onDraw, when the gradient is rebuilt.
     */
    public void setStrokeStartColor(int strokeStartColor) {
        this.strokeStartColor = strokeStartColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public GradientStrokeView(Context context) {
        this(context, null);
    }

    public GradientStrokeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientStrokeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.GradientStrokeTextView);
        strokeStartColor = a.getColor(0, DEFAULT_COLOR);
        strokeEndColor = a.getColor(1, DEFAULT_COLOR);
        // The default is 1 dp converted to pixels.
        strokeWidth = a.getDimension(2, DisplayUtils.dpToPx(context, DEFAULT_STROKE_WIDTH));
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }

        TextPaint originPaint = getPaint();
        strokePaint.setTextSize(originPaint.getTextSize());
        strokePaint.setTypeface(originPaint.getTypeface());
        strokePaint.setFlags(originPaint.getFlags());
        strokePaint.setAlpha(originPaint.getAlpha());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        // Built anew on every draw so it follows the current width and colors; REPEAT tiles it
        // past that width.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                new int[]{strokeStartColor, strokeEndColor}, null, Shader.TileMode.REPEAT);
        strokePaint.setShader(gradient);
        String hello = getText().toString();

        // Centered horizontally: in a 200 px wide view, text measuring 120 px starts at x = 40.
        // The text is drawn as a single line.
        canvas.drawText(hello, (getWidth() - strokePaint.measureText(hello)) / 2,
                getBaseline(), strokePaint);

        // Drawn after the stroke so the fill covers the stroke's inner half.
        super.onDraw(canvas);
    }
}

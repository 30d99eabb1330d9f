package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that can outline its text: the outline is drawn first in the stroke colour, then the
 * text in its own colour over it.
 */
public class MagicTextView extends AppCompatTextView {

    private float strokeWidth = 0f;
    private int strokeColor;
    private Paint.Join strokeJoin = Paint.Join.MITER;
    private float strokeMiter = 10f;
    private boolean drawingStroke = false;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Outlines the text; a width of 0 or less draws no outline.
     */
    public void setStroke(float width, int color, Paint.Join join, float miter) {
        this.strokeWidth = width;
        this.strokeColor = color;
        this.strokeJoin = join;
        this.strokeMiter = miter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            ColorStateList textColor = getTextColors();
            Paint.Style style = paint.getStyle();
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(style);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // setTextColor while drawing the outline would ask for another frame
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}

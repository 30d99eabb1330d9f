package com.yy.a.velrilor.mobilelive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The finish screens' level chart: one axis per figure round the centre, the outline at the top
 * level, and the figures' levels joined into a filled shape.
 */
public class Polygon extends View {
    private static final int MAX_LEVEL = 5;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] levels = new int[MAX_LEVEL];

    public Polygon(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setColor(0x99FF5A5A);
    }

    /** The levels, 0 to 5 each, in axis order clockwise from the top. */
    public void setRealData(int[] levels) {
        this.levels = levels.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = levels.length;
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        Path outline = new Path();
        Path data = new Path();
        for (int i = 0; i < count; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            float dx = (float) Math.cos(angle);
            float dy = (float) Math.sin(angle);
            float r = radius * Math.max(0, Math.min(levels[i], MAX_LEVEL)) / MAX_LEVEL;
            if (i == 0) {
                outline.moveTo(cx + radius * dx, cy + radius * dy);
                data.moveTo(cx + r * dx, cy + r * dy);
            } else {
                outline.lineTo(cx + radius * dx, cy + radius * dy);
                data.lineTo(cx + r * dx, cy + r * dy);
            }
            canvas.drawLine(cx, cy, cx + radius * dx, cy + radius * dy, gridPaint);
        }
        outline.close();
        data.close();
        canvas.drawPath(outline, gridPaint);
        canvas.drawPath(data, dataPaint);
    }
}

/*
 * Circular countdown ring drawn as two arcs over the same bounds: a sweep-gradient background arc
 * and a finished-progress arc whose sweep is progress/max of the arc angle. XML attributes set
 * colours, stroke width, max and progress. The indent attribute cuts a gap centred at the bottom
 * of the circle, and onMeasure turns it into the arc angle. Every setter goes through the
 * overridden invalidate, which rebuilds both paints before redrawing. Instance state saves and
 * restores the values in a Bundle.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;

public class CountDownProgress extends View{

    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    private static final String KEY_STROKE_WIDTH = "stroke_width";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_MAX = "max";
    private static final String KEY_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private static final String KEY_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private static final String KEY_ARC_ANGLE = "arc_angle";


    private final int suggestedMinSize = DisplayUtils.dpToPx(100);
    private final int defaultFinishedStrokeColor = 0xffffffff;
    private final int defaultColor = Color.rgb(72, 106, 176);
    /**
     * Used when the max_counter attribute is absent; setMax ignores values of zero or less.
     */
    private final int defaultMax = 1200;
    private final float defaultStrokeWidth = DisplayUtils.dpToPx(4);
    private final float defaultIndent = 0;

    private RectF arcBounds = new RectF();
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * Replaced in initPaints by end, start, end colours built from the attributes.
     */
    private int[] gradientColors = new int[] { 0xff0000ff, 0xffff0000, 0xff0000ff};

    private int progress = 0;

    private int max;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float arcAngle;
    private float indent;
    private float strokeWidth;


    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CountDownProgress,
                defStyle, 0);

        applyAttributes(attributes);
        attributes.recycle();

        initPaints();
    }

    protected void applyAttributes(TypedArray attributes) {
        gradientStartColor = attributes.getColor(R.styleable.CountDownProgress_gradient_start_color, 0xffffffff);
        gradientEndColor = attributes.getColor(R.styleable.CountDownProgress_gradient_end_color, 0xffffffff);
        finishedStrokeColor = attributes.getColor(R.styleable.CountDownProgress_line_progress_color, 0xffffffff);
        unfinishedStrokeColor = attributes.getColor(R.styleable.CountDownProgress_line_background_color, defaultColor);
        indent = attributes.getDimension(R.styleable.CountDownProgress_start_delta, defaultIndent);

        // max is set before progress because setProgress wraps the value against getMax().
        setMax(attributes.getInt(R.styleable.CountDownProgress_max_counter, defaultMax));
        setProgress(attributes.getInt(R.styleable.CountDownProgress_current_counter, 0));
        // Stroke width is read after setMax and setProgress have already rebuilt the paints; the
        // initPaints call at the end of the constructor applies it.
        strokeWidth = attributes.getDimension(R.styleable.CountDownProgress_line_width, defaultStrokeWidth);
    }

    protected void initPaints() {

        // End colour at positions 0 and 1 with the start colour at 0.5 makes the sweep begin and
        // finish on the same colour. The start colour sits opposite the 0° point at the right-hand
        // side.
        gradientColors = new int[] { gradientEndColor, gradientStartColor, gradientEndColor };

        // default background paint setup
        backgroundPaint = new Paint();
        backgroundPaint.setColor(defaultColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // default progress paint setup
        progressPaint = new Paint();
        progressPaint.setColor(defaultColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void invalidate() {
        // Every invalidate rebuilds both paints, so stroke width and colour changes from setters
        // take effect on the next draw.
        initPaints();
        super.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values above max wrap around. With max 1200, 1500 becomes 300 and 2400 becomes 0, while
        // exactly 1200 is kept.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        this.invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored and the previous max stays.
        if (max > 0) {
            this.max = max;
            this.invalidate();
        }
    }


    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        this.invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        this.invalidate();
    }


    public float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        this.invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return suggestedMinSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return suggestedMinSize;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        arcBounds.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, h - strokeWidth / 2);
        float radius = width / 2.0f;
        // The gap angle is twice acos(1 - indent/radius) in degrees. For example, indent 0 gives a
        // full 360° ring, and indent equal to the radius gives 360 - 180 = 180°.
        arcAngle = (float) (360 - (Math.acos(1 - indent / radius) * 180 / Math.PI * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the arc on 270°, the top in canvas angles, leaving the gap at the bottom. For
        // example, a 360° arc starts at 90° and a 180° arc starts at 180°.
        float startAngle = 270 - arcAngle / 2;
        // For example, progress 300 of max 1200 on a 360° arc sweeps 90°.
        float progressAngle = ((float)progress) / ((float)getMax()) * arcAngle;
        float finishedStartAngle = progress == 0 ? 0.01f : startAngle;
        if (gradientColors.length > 1) {
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 2,
                    getHeight() / 2, gradientColors, new float[] { 0f, .5f, 1f});
            backgroundPaint.setShader(sweepGradient);
        } else {
            backgroundPaint.setColor(gradientColors[0]);
        }
        canvas.drawArc(arcBounds, startAngle, arcAngle, false, backgroundPaint);

        // Only the finished arc uses finishedStrokeColor; the background arc is coloured by the
        // gradient shader.
        progressPaint.setColor(finishedStrokeColor);
        canvas.drawArc(arcBounds, finishedStartAngle, progressAngle, false, progressPaint);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putFloat(KEY_STROKE_WIDTH, getStrokeWidth());
        bundle.putInt(KEY_PROGRESS, getProgress());
        bundle.putInt(KEY_MAX, getMax());
        bundle.putInt(KEY_FINISHED_STROKE_COLOR, getFinishedStrokeColor());
        bundle.putInt(KEY_UNFINISHED_STROKE_COLOR, getUnfinishedStrokeColor());
        bundle.putFloat(KEY_ARC_ANGLE, getArcAngle());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The arc angle is not read back here; onMeasure recomputes it from indent and width.
            // setMax runs before setProgress so the progress wraps against the restored max.
            strokeWidth = bundle.getFloat(KEY_STROKE_WIDTH);
            setMax(bundle.getInt(KEY_MAX));
            setProgress(bundle.getInt(KEY_PROGRESS));
            finishedStrokeColor = bundle.getInt(KEY_FINISHED_STROKE_COLOR);
            unfinishedStrokeColor = bundle.getInt(KEY_UNFINISHED_STROKE_COLOR);
            initPaints();
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
            return;
        }
        super.onRestoreInstanceState(state);
    }
}

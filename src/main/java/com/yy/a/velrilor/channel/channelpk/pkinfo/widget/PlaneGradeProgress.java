/*
 * Draws an arc-shaped progress indicator: a grey track arc, a coloured arc over it for the filled
 * share, and a filled circle (thumb) at the end of that share. The constructor reads styled
 * attributes into fields and then builds the paints. onMeasure sets the arc rectangle and radius
 * from the measured size and derives the start and end angles from shapeWidth and shapeHeight.
 * onDraw turns value/maxValue into a sweep. Every invalidate() rebuilds both paints, so setters
 * that call it apply new colours and stroke widths on the next frame, and the instance state keeps
 * value, max, colours and stroke width in a Bundle.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

/**
 * Arc-shaped progress view with a round thumb at the end of the filled part.
 */
public class PlaneGradeProgress extends View {
    // Sizes (with defaults)
    private final int defaultFinishedColor = Color.RED;
    private final int defaultUnfinishedColor = Color.GRAY;
    private final int defaultMaxValue = 500000;
    private final int suggestedMinSize = ScreenUtils.dpToPx(100);
    private final float defaultStrokeWidth = ScreenUtils.dpToPx(1);
    /**
     * Field initializers run after View's constructor has returned, so getContext() is already
     * available here.
     */
    private final float defaultThumbRadius = ScreenUtils.dpToPx(getContext(), 1.25f);

    private Paint unfinishedPaint;
    private Paint finishedPaint;
    /**
     * Inset by thumbRadius on every side in onMeasure, so a thumb drawn on the arc line stays
     * inside the view.
     */
    private RectF arcBounds = new RectF();
    private float strokeWidth;
    float thumbRadius;
    private float arcStartAngle;
    private float arcEndAngle;
    private float arcSweepAngle;
    /**
     * Half the measured width; it serves both as the arc radius in calculateArcAngles and as the
     * thumb's centre offset on both axes.
     */
    float radius;
    private long value = 0;
    private long maxValue;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private boolean clockwise;

    /**
     * Recomputed at the start of every onDraw from the arc angles and value; assigning them
     * elsewhere has no lasting effect.
     */
    float progressStartAngle;
    float progressSweep;
    float thumbAngle;
    private float shapeWidth;
    private float shapeHeight;

    /**
     * The initializer for this class that obtains the attribute from
     * the AttributeSet.
     */
    protected void applyAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(
                R.styleable.PlaneGradeProgress_pgpFinishedStrokeColor, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(
                R.styleable.PlaneGradeProgress_pgpUnfinishedStrokeColor,
                defaultUnfinishedColor);
        // Before layout getWidth() and getHeight() return 0, so a missing shapeWidth or
        // shapeHeight attribute becomes 0.
        shapeWidth = attributes.getDimension(
                R.styleable.PlaneGradeProgress_shapeWidth,
                getWidth());
        shapeHeight = attributes.getDimension(
                R.styleable.PlaneGradeProgress_shapeHeight,
                getHeight());
        // The max is applied before the value so that the wrapping in setValue uses the
        // attribute's max rather than the initial 0.
        setMaxValue(attributes.getInt(
                R.styleable.PlaneGradeProgress_pgpMaxValue,
                defaultMaxValue));
        setValue(attributes.getInt(
                R.styleable.PlaneGradeProgress_pgpValue,
                0));
        // setValue's invalidate() above has already built paints while strokeWidth was still 0;
        // the constructor's own initPaints() call afterwards replaces them with the real width.
        strokeWidth = attributes.getDimension(
                R.styleable.PlaneGradeProgress_pgpStrokeWidth,
                defaultStrokeWidth);
        thumbRadius = attributes.getDimension(
                R.styleable.PlaneGradeProgress_thumbRadius,
                defaultThumbRadius);
        clockwise = attributes.getBoolean(
                R.styleable.PlaneGradeProgress_clockwise, false);
    }

    /**
     * Initialize the paints to use to draw.
     */
    protected void initPaints() {
        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeCap(Paint.Cap.ROUND);

        finishedPaint = new Paint();
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setAntiAlias(true);
        // Only the thumb circle is drawn with this paint; both arcs use unfinishedPaint, so no
        // stroke width is set here.
        finishedPaint.setStyle(Paint.Style.FILL);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * New Paint objects are created on each call, which is how changed colours and strokeWidth
     * reach the drawing.
     */
    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }


    public PlaneGradeProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaneGradeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PlaneGradeProgress,
                defStyleAttr, 0);

        applyAttributes(attributes);

        attributes.recycle();

        // init paint
        initPaints();
    }

    /**
     * @return the stroke width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Sets the stroke width
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * @return the current filled value
     */
    public long getValue() {
        return value;
    }

    /**
     * Sets the filled value.
     * Values above the max value wrap around, negative values get the max value added.
     */
    public void setValue(long value) {
        // Example with max 500000: 1200000 becomes 200000, -100000 becomes 400000, and exactly
        // 500000 is kept, giving a full sweep.
        this.value = value;
        if (this.value > getMaxValue()) {
            this.value %= getMaxValue();
        }
        if (value < 0) {
            this.value += getMaxValue();
        }
        invalidate();
    }

    /**
     * @return the max filled value
     */
    public long getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the max value; values that are not positive are ignored
     */
    public void setMaxValue(long maxValue) {
        // A zero or negative max leaves the previous max in place, keeping the divisor used in
        // onDraw unchanged.
        if (maxValue > 0) {
            this.maxValue = maxValue;
            invalidate();
        }
    }

    /**
     * @return the current paint color
     */
    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    /**
     * Sets the fill paint color
     *
     * @param finishedStrokeColor
     */
    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    /**
     * @return the current rest-paint color
     */
    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    /**
     * Sets the color of the rest of the circle
     */
    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    /**
     * Returns the arc's starting angle
     */
    public float getArcStartAngle() {
        return arcStartAngle;
    }

    /**
     * Sets the arc's starting angle
     *
     * @param arcStartAngle The angle in degrees
     */
    public void setArcStartAngle(float arcStartAngle) {
        this.arcStartAngle = arcStartAngle;
        invalidate();
    }

    /**
     * Returns the arc's sweeping angle
     */
    public float getArcSweepAngle() {
        return arcSweepAngle;
    }

    /**
     * Sets the arc's sweeping angle
     *
     * @param arcSweepAngle The arc's sweeping angle
     */
    public void setArcSweepAngle(float arcSweepAngle) {
        // No invalidate here, and calculateArcAngles in onMeasure overwrites both the start and
        // sweep angles, so these setters only last until the next measure pass.
        this.arcSweepAngle = arcSweepAngle;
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

        int curWidth = MeasureSpec.getSize(widthMeasureSpec);
        int curHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the spec sizes directly; the arc rectangle spans the full size minus the thumb
        // inset on each edge.
        arcBounds.set(thumbRadius, thumbRadius, curWidth - thumbRadius, curHeight - thumbRadius);
        radius = curWidth / 2f;

        calculateArcAngles();

    }

    /**
     * Angles use Canvas convention: 0 degrees at three o'clock, increasing clockwise. Example with
     * radius 100, shapeWidth 150 and shapeHeight 150: asin(0.5) is 30, so clockwise gives start
     * -120, end 30 and sweep 150. Counter-clockwise gives start -60, end -210 and sweep -150, and
     * the negative sweep makes drawArc run anticlockwise. Each ratio must lie within -1 to 1
     * (shape size between 0 and twice the radius), or asin yields NaN.
     */
    private void calculateArcAngles() {
        if (clockwise) {
            arcStartAngle = -(float) (Math.asin((shapeWidth - radius) / radius) * 180 / Math.PI) - 90;
            arcEndAngle = (float) (Math.asin((shapeHeight - radius) / radius) * 180 / Math.PI);
            arcSweepAngle = arcEndAngle - arcStartAngle;
        } else {
            arcStartAngle = (float) (Math.asin((shapeWidth - radius) / radius) * 180 / Math.PI) - 90;
            arcEndAngle = -(float) (Math.asin((shapeHeight - radius) / radius) * 180 / Math.PI) - 180;
            arcSweepAngle = arcEndAngle - arcStartAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        progressStartAngle = arcStartAngle;
        // Example: value 250000 of max 500000 with sweep 150 gives 75, so the thumb sits at -120 +
        // 75 = -45 degrees.
        progressSweep = (float) getValue() / getMaxValue() * arcSweepAngle;

        thumbAngle = progressStartAngle + progressSweep;

        // The colour is reset on every frame because the same paint is switched to the finished
        // colour for the second arc below.
        unfinishedPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(arcBounds, arcStartAngle, arcSweepAngle, false, unfinishedPaint);

        unfinishedPaint.setColor(finishedStrokeColor);
        canvas.drawArc(arcBounds, progressStartAngle, progressSweep, false, unfinishedPaint);

        // The thumb centre sits at distance radius - thumbRadius from (radius, radius), matching
        // the inset arc only when width equals height. Example: angle -45, radius 100 and
        // thumbRadius 4 give roughly (167.9, 32.1).
        float x = radius + (float) Math.cos(Math.PI * (thumbAngle / 180f)) * (radius - thumbRadius);
        float y = radius + (float) Math.sin(Math.PI * (thumbAngle / 180f)) * (radius - thumbRadius);
        canvas.drawCircle(x, y, thumbRadius, finishedPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested under its own key so onRestoreInstanceState can hand it back
        // to View unchanged.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", getStrokeWidth());
        bundle.putLong("value", getValue());
        bundle.putLong("maxValue", getMaxValue());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putFloat("arc_start_angle", getArcStartAngle());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat("stroke_width");
            // The max is restored before the value so that setValue wraps against the saved max; a
            // missing key yields 0, which setMaxValue ignores.
            setMaxValue(bundle.getLong("maxValue"));
            setValue(bundle.getLong("value"));
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            // The colours are assigned directly, after setValue's invalidate has already rebuilt
            // the paints, so the paints are rebuilt again to pick them up.
            initPaints();
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}

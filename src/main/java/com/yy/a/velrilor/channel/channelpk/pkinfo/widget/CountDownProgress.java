/*
 * Draws a ring-shaped countdown: a gradient-stroked background arc, with an optional gap centred
 * at the bottom, and over it a solid arc whose sweep is progress divided by max. Styled attributes
 * supply colours, inset, max, progress and stroke width at construction. The setters then call the
 * overridden invalidate, which rebuilds both paints and recomputes the start and sweep angles
 * before redrawing. onMeasure fixes the arc bounds and derives the arc angle from the view width
 * and the inset, and onDraw builds the sweep gradient for that size on first use. Stroke width,
 * max, progress and both colours are carried through state save and restore.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

public class CountDownProgress extends View {
    private final int defaultColor;
    private final float defaultInset;
    private final int defaultMax;
    private final int minSize;
    private final float defaultStrokeWidth;
    private final int blankColor;

    private int[] gradientColors;

    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float strokeWidth;
    private float arcAngle;
    private int max;
    private int progress;

    private int gradientStartColor;
    private int gradientMiddleColor;

    /**
     * Depth in pixels of the gap cut from the bottom of the ring; 0 gives a full circle.
     */
    private float arcInset;

    private Paint finishedPaint;
    private Paint unfinishedPaint;

    private RectF arcRect = new RectF();

    /**
     * Angles in degrees, recomputed by updateArcAngles and read by onDraw.
     */
    float finishedSweep;
    float unfinishedStart;
    float finishedStart;

    /**
     * Created in onDraw and cleared in onMeasure, so it always matches the current size.
     */
    private Shader gradientShader;

    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // default values
        blankColor = Color.WHITE;
        defaultColor = Color.rgb(72, 106, 176);
        // Used as max when the attribute is absent.
        defaultMax = 1200;
        defaultInset = 0;
        progress = 0;
        gradientColors = new int[]{Color.BLUE, Color.RED, Color.BLUE};
        minSize = ScreenUtils.dpToPx(100);
        defaultStrokeWidth = ScreenUtils.dpToPx(4);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownProgress, defStyleAttr, 0);
        loadAttrs(attributes);
        attributes.recycle();
        // Needed again here: the setMax and setProgress calls inside loadAttrs already ran
        // invalidate, but before strokeWidth was read, so those paints carry the earlier width.
        initPaints();
    }

    protected void loadAttrs(TypedArray attributes) {
        // indices into R.styleable.CountDownProgress
        gradientMiddleColor = attributes.getColor(2, blankColor);
        gradientStartColor = attributes.getColor(5, blankColor);

        finishedStrokeColor = attributes.getColor(1, blankColor);
        unfinishedStrokeColor = attributes.getColor(7, defaultColor);
        arcInset = attributes.getDimension(0, defaultInset);
        // setMax runs before setProgress because setProgress wraps against getMax with a modulo,
        // which throws ArithmeticException for any positive progress while max is still 0.
        setMax(attributes.getInt(3, defaultMax));
        setProgress(attributes.getInt(4, 0));
        strokeWidth = attributes.getDimension(6, defaultStrokeWidth);
    }

    protected void initPaints() {
        // The start colour is repeated at both ends so the sweep gradient meets itself without a
        // seam at 0 degrees.
        gradientColors = new int[]{gradientStartColor, gradientMiddleColor, gradientStartColor};

        unfinishedPaint = new Paint();
        // onDraw replaces this colour: the unfinished paint gets the gradient shader and the
        // finished paint gets finishedStrokeColor.
        unfinishedPaint.setColor(defaultColor);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setStyle(Paint.Style.STROKE);

        finishedPaint = new Paint();
        finishedPaint.setColor(defaultColor);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void invalidate() {
        // New Paint objects are made on every invalidate, so any shader set in onDraw is dropped
        // until the next draw sets it again.
        initPaints();
        updateArcAngles();
        super.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            // A progress above max wraps around: with max 1200, 1500 becomes 300. A progress equal
            // to max stays and fills the arc, and negative values pass through unchanged.
            this.progress %= getMax();
        }
        this.invalidate();
    }

    private void updateArcAngles() {
        // Centres the arc on 270 degrees, the top, since canvas angles run clockwise from 3
        // o'clock: arcAngle 360 starts at 90 (the bottom), arcAngle 180 starts at 180 and ends at
        // 0.
        unfinishedStart = 270 - arcAngle / 2f;
        // Share of max times the arc angle: progress 300 of 1200 on a 360-degree arc sweeps 90
        // degrees.
        finishedSweep = (float) progress / (float) getMax() * arcAngle;
        finishedStart = unfinishedStart;
        // With zero progress the sweep is 0, and the start is moved to 0.01 degrees.
        if (progress==0){
            finishedStart = 0.01f;
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, keeping the previous max and skipping the redraw.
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
        // Holds only until the next onMeasure, which recomputes arcAngle from the width and the
        // inset.
        this.arcAngle = arcAngle;
        this.invalidate();
    }


    @Override
    protected int getSuggestedMinimumHeight() {
        return minSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Insets the bounds by half the stroke so a stroke centred on the path stays inside the
        // view.
        arcRect.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, height - strokeWidth / 2f);
        // Makes onDraw rebuild the gradient around the new centre.
        gradientShader = null;

        // Arc left after cutting a chord arcInset deep into a circle of radius width/2; the gap
        // spans 2*acos(1 - inset/radius). Width 200 and inset 100 give acos(0) = 90 degrees, a
        // 180-degree gap and a 180-degree arc; inset 0 gives 360. If inset/radius leaves 0..2,
        // Math.acos returns NaN.
        arcAngle = (float) (360 - (Math.acos(1 - (arcInset / (width / 2f))) * 180 / Math.PI * 2));

        // Needed because arcAngle changed here without going through invalidate.
        updateArcAngles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (gradientColors.length > 1) {
            // The shader is built at the first draw after each measure, centred on the current
            // size, and reused until the next measure.
            if (gradientShader == null) {
                // SweepGradient starts at 3 o'clock, so the start colour sits at 0 and 360 degrees
                // and the middle colour at 180 degrees, the left side.
                gradientShader = new SweepGradient(getWidth() / 2, getHeight() / 2, gradientColors, new float[]{0, 0.5f, 1f});
            }
            unfinishedPaint.setShader(gradientShader);
        } else {
            unfinishedPaint.setColor(gradientColors[0]);
        }
        // draw countdown circle
        canvas.drawArc(arcRect, unfinishedStart, arcAngle, false, unfinishedPaint);

        // Set on every draw because invalidate recreates this paint with the default colour.
        finishedPaint.setColor(finishedStrokeColor);

        // Drawn after the background arc so it paints over it; useCenter false strokes only the
        // arc.
        canvas.drawArc(arcRect, finishedStart, finishedSweep, false, finishedPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The View's own state is nested so onRestoreInstanceState can hand it back to super.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", this.getStrokeWidth());
        bundle.putInt("progress", this.getProgress());
        bundle.putInt("max", this.getMax());
        bundle.putInt("finished_stroke_color", this.getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", this.getUnfinishedStrokeColor());
        bundle.putFloat("arc_angle", this.getArcAngle());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Assigned without invalidate; the initPaints call below picks the width up.
            this.strokeWidth = bundle.getFloat("stroke_width");
            // Max is restored before progress so the wrap in setProgress uses it; a missing key
            // reads as 0, which setMax ignores.
            this.setMax(bundle.getInt("max"));
            this.setProgress(bundle.getInt("progress"));
            this.finishedStrokeColor = bundle.getInt("finished_stroke_color");
            this.unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            initPaints();
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        // A state that is not a Bundle goes straight to View.
        super.onRestoreInstanceState(state);
    }

}

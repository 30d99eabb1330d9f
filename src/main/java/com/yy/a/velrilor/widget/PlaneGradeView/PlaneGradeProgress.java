/*
 * Draws a progress arc on a circle of radius width/2: a full track in the unfinished color, the
 * finished part over it in proportion to value/maxValue, and a filled thumb dot at the finished
 * end. Styled attributes are read once in the constructor. onMeasure sets the bounds and radius
 * and derives the start, end and sweep angles from viewWidth, viewHeight and the radius. onDraw
 * then turns the current value into a sweep. invalidate is overridden to rebuild both Paint
 * objects, so each setter that calls it also refreshes stroke width and colors.
 */
package com.yy.a.velrilor.widget.PlaneGradeView;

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

import com.yy.a.velrilor.AppResources;
import com.yy.appmodel.util.DisplayUtils;

public class PlaneGradeProgress extends View {

    /**
     * The initial start angle of the arc.
     */
    private float arcStartAngle;
    /**
     * End angle in degrees, set by computeArcAngles; like the start and sweep angles it is
     * overwritten on every measure pass.
     */
    private float arcEndAngle;
    /**
     * The sweep angle of the arc.
     */
    private float arcSweepAngle;

    /**
     * The radius of the arc.
     * <p>
     *     默认情况下绘制的是圆形，那半径就是宽的一半
     * </p>
     */
    float radius;
    /**
     * Radius of the thumb dot; the arc bounds are inset by it so the dot stays inside the view.
     */
    float thumbRadius;

    /**
     * Read from attribute indices 2 and 3, defaulting to getWidth()/getHeight(), which are 0 while
     * the view is being constructed. computeArcAngles passes (length - radius) / radius to asin,
     * so each length must lie between 0 and twice the radius or the angle becomes NaN.
     */
    private float viewWidth, viewHeight;
    /**
     * the width of outline
     */
    private float strokeWidth;

    /**
     * 当前的值，因为是绘制圆形，如果值大于值域，则呈现循环溢出的情况
     */
    private long value = 0L;

    /**
     * 最大值，当前值将是最大值的百分比表示
     */
    private long maxValue;

    /**
     * The color of the finished part on the outline.
     */
    private int finishedStrokeColor;

    /**
     * The color of the unfinished part on the outline.
     */
    private int unfinishedStrokeColor;

    private static final String STROKE_WIDTH_KEY = "stroke_width";
    private static final String VALUE_KEY = "value";
    private static final String MAX_VALUE_KEY = "maxValue";
    private static final String FINISHED_STROKE_COLOR_KEY = "finished_stroke_color";
    private static final String UNFINISHED_STROKE_COLOR_KEY = "unfinished_stroke_color";
    private static final String ARC_START_ANGLE_KEY = "arc_start_angle";
    private static final String ARC_SWEEP_ANGLE_KEY = "arc_sweep_angle";
    private static final String SAVED_INSTANCE_KEY = "saved_instance";

    private final int defaultFinishedColor = Color.RED;
    private final int defaultUnfinishedColor = Color.GRAY;
    private final int defaultMaxValue = 500000;
    private final int minimumSize = DisplayUtils.dpToPx(100);
    private final float defaultStrokeWidth = DisplayUtils.dpToPx(1);
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here.
     */
    private final float defaultThumbRadius = DisplayUtils.dipToPx(getContext(),1.25f);

    /**
     * The bounds of the arc, inset by the thumb radius.
     */
    private RectF arcRect = new RectF();

    /**
     * The Paint used to draw the unfinished and the finished arc.
     */
    private Paint arcPaint;

    /**
     * The Paint used to draw the thumb at the end of the finished arc.
     */
    private Paint thumbPaint;

    /**
     * Attribute index 8; chooses which pair of formulas computeArcAngles uses, and with it the
     * sign of the sweep.
     */
    private boolean isClockwise;

    /**
     * Per-frame values set in onDraw: the finished arc's start and sweep, and its end angle, where
     * the thumb is placed.
     */
    float arcStart;
    float arcSweep;
    float arcEnd;

    public PlaneGradeProgress(Context context) {
        this(context,null);
    }

    public PlaneGradeProgress(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public PlaneGradeProgress(Context context,AttributeSet attrs,int defstyle){
        super(context,attrs,defstyle);

        // Reads the attributes set in xml.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AppResources.StyleableIds.PlaneGradeProgress, defstyle, 0);
        // readAttributes calls setMaxValue and setValue, which invalidate and so build paints
        // before strokeWidth is read; the initPaints call below rebuilds them with the final
        // attribute values.
        readAttributes(a);
        a.recycle();

        // Sets up the Paint objects.
        initPaints();
    }

    /**
     * Reads the attributes from a TypedArray.
     *
     * @param a the attributes to read the variables from.
     */
    protected void readAttributes(TypedArray a) {
        // Indices are positions in the styleable array: 0 value, 1 maxValue, 2 and 3 viewWidth and
        // viewHeight, 4 stroke width, 5 thumb radius, 6 and 7 unfinished and finished colors, 8
        // clockwise flag.
        finishedStrokeColor = a.getColor(7, defaultFinishedColor);
        unfinishedStrokeColor = a.getColor(6, defaultUnfinishedColor);

        viewWidth = a.getDimension(2,getWidth());
        viewHeight = a.getDimension(3,getHeight());

        // The maximum is set before the value so setValue wraps against it.
        setMaxValue(a.getInt(1, defaultMaxValue));
        setValue(a.getInt(0, 0));

        strokeWidth = a.getDimension(4, defaultStrokeWidth);
        thumbRadius = a.getDimension(5,defaultThumbRadius);

        isClockwise = a.getBoolean(8,false);
    }

    /**
     * Sets up the Paint objects used to draw the arc onto the view.
     */
    protected void initPaints() {
        // One paint serves both arcs; onDraw switches its color before each drawArc.
        arcPaint = new Paint();
        arcPaint.setColor(unfinishedStrokeColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        // The thumb color is captured here, so a new finished color reaches the thumb only through
        // invalidate, which runs this again.
        thumbPaint.setColor(finishedStrokeColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void invalidate() {
        // Rebuilding the paints here lets setters apply a new stroke width or color just by
        // calling invalidate.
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

    public long getValue() {
        return value;
    }

    /**
     * Wraps into the range 0 to maxValue: with maxValue 500000, 1200000 becomes 200000 and -100
     * becomes 499900. A value equal to maxValue is kept and draws the full sweep.
     */
    public void setValue(long value) {
        this.value = value;
        if(this.value > getMaxValue()) {
            this.value %= getMaxValue();
        }
        if(value < 0) {
            this.value += getMaxValue();
        }
        this.invalidate();
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        // A non-positive maximum is ignored and the previous one kept; the current value is not
        // rewrapped here.
        if(maxValue>0){
            this.maxValue = maxValue;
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

    public float getArcStartAngle() {
        return arcStartAngle;
    }

    /**
     * computeArcAngles replaces this on the next onMeasure.
     */
    public void setArcStartAngle(float arcAngle) {
        this.arcStartAngle = arcAngle;
        this.invalidate();
    }

    public float getArcSweepAngle() {
        return arcSweepAngle;
    }

    public void setArcSweepAngle(float arcSweepAngle) {
        // Unlike the other setters this does not invalidate, and computeArcAngles replaces the
        // value on the next measure.
        this.arcSweepAngle = arcSweepAngle;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minimumSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minimumSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The suggested minimum (100 dp), capped by an at-most spec and replaced by an exact one.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without the override above, the suggested minimum would come from the background and
        // minWidth rather than 100 dp.
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Insetting by thumbRadius keeps the stroke and the thumb dot inside the measured size.
        arcRect.set(thumbRadius,thumbRadius,width-thumbRadius,height-thumbRadius);
        // Only the width sets the radius, and onDraw also uses it as the vertical center, so the
        // thumb lies on the arc only when height equals width.
        radius = width / 2f;
        computeArcAngles();
        // Re-applies the wrap and invalidates so the new angles get drawn.
        setValue(this.value);
    }

    /**
     * Computes the start, end and sweep angles of the arc from viewWidth, viewHeight and radius.
     */
    private void computeArcAngles() {
        // Degrees with 0 at three o'clock and positive clockwise, as Canvas.drawArc uses. With
        // radius 100 and viewWidth = viewHeight = 150, asin(0.5) is 30, so this branch gives start
        // -120, end 30 and sweep 150.
        if(isClockwise) {
            arcStartAngle = -(float) (Math.asin(((viewWidth - radius) / radius))*180/Math.PI)-90;
            arcEndAngle = (float) (Math.asin(((viewHeight - radius) / radius))*180/Math.PI);
            arcSweepAngle = arcEndAngle - arcStartAngle;
        } else {
            // The same example gives start -60, end -210 and sweep -150; the negative sweep makes
            // drawArc run counter-clockwise.
            arcStartAngle = (float) (Math.asin(((viewWidth - radius) / radius))*180/Math.PI)-90;
            arcEndAngle = -(float) (Math.asin(((viewHeight - radius) / radius))*180/Math.PI)-180;
            arcSweepAngle = arcEndAngle - arcStartAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcStart = arcStartAngle;
        // Share of the full sweep: value 250000 of 500000 over a 150 degree sweep gives 75.
        arcSweep = (float) value / getMaxValue() * arcSweepAngle;
        // The thumb's center lies on the circle of radius (radius - thumbRadius) around (radius,
        // radius), at arcEnd converted to radians.
        arcEnd = arcStart + arcSweep;

        // draw the unfinished arc
        arcPaint.setColor(unfinishedStrokeColor);
        // The full track is drawn first so the finished arc painted next covers its start.
        canvas.drawArc(arcRect, arcStartAngle, arcSweepAngle, false, arcPaint);

        // draw the finished arc
        arcPaint.setColor(finishedStrokeColor);
        canvas.drawArc(arcRect,arcStart,arcSweep,false,arcPaint);

        // draw the thumb at the end of the finished arc
        canvas.drawCircle(radius + (float)Math.cos(arcEnd/180.0f*Math.PI)*(radius-thumbRadius),
                radius + (float)Math.sin(arcEnd/180.0f*Math.PI)*(radius-thumbRadius),
                thumbRadius,
                thumbPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // View's own state is nested under its own key and handed back to super on restore.
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());

        bundle.putFloat(STROKE_WIDTH_KEY, getStrokeWidth());
        bundle.putLong(VALUE_KEY, getValue());
        bundle.putLong(MAX_VALUE_KEY, getMaxValue());
        bundle.putInt(FINISHED_STROKE_COLOR_KEY, getFinishedStrokeColor());
        bundle.putInt(UNFINISHED_STROKE_COLOR_KEY, getUnfinishedStrokeColor());

        bundle.putFloat(ARC_START_ANGLE_KEY, getArcStartAngle());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.strokeWidth = bundle.getFloat(STROKE_WIDTH_KEY);
            // The maximum is restored before the value so setValue wraps against the restored
            // maximum.
            this.setMaxValue(bundle.getLong(MAX_VALUE_KEY));
            this.setValue(bundle.getLong(VALUE_KEY));
            this.finishedStrokeColor = bundle.getInt(FINISHED_STROKE_COLOR_KEY);
            this.unfinishedStrokeColor = bundle.getInt(UNFINISHED_STROKE_COLOR_KEY);

            // The fields above are set without invalidate, so the paints are rebuilt once here
            // from the restored stroke width and colors.
            initPaints();

            super.onRestoreInstanceState(bundle.getParcelable(SAVED_INSTANCE_KEY));
            return;
        }

        // State that is not this class's Bundle goes to View unchanged.
        super.onRestoreInstanceState(state);
    }
}

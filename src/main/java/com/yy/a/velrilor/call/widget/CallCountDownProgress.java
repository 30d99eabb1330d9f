package com.yy.a.velrilor.call.widget;

import android.animation.ValueAnimator;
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
 * 接通电话倒计时休眠动画效果, 使用updateSweep实现效果
 */
public class CallCountDownProgress extends View {

    /**
     * Set in onMeasure, inset by half the stroke, because drawArc centres the stroke on this oval.
     */
    private RectF arcBounds = new RectF();
    /**
     * -1 means nothing is drawn, and onDraw checks for it. Progress is not saved in
     * onSaveInstanceState, so a restored view stays blank until setProgress is called again.
     */
    private int progress = -1;//进度
    private final int noProgress = -1;//有进度到结束
    private final int minProgress = 0;//开始进度
    private int maxValue;//最大进度
    private final int defaultMax = 60;//初始化最大进度
    /**
     * Start angle of the current step. Each animator frame adds to it instead of jumping straight
     * to the next step's angle.
     */
    private float baseAngle;//在之前基础上增加角度，防止连续调用时出现剧烈跳动现象
    /**
     * 起始角度和结束角度
     * <p>
     * 角度定向：
     * <p>
     * 正0度：三点钟方向
     * <p>
     * 负90度：十二点钟方向
     * <p>
     * 正90度：六点钟方向
     * <p>
     * 正180度和负180度：九点钟方向
     */
    float startAngle = -90, endAngle = 270;//进度起始角度
    /**
     * 默认尺寸
     */
    private final int defaultSize = ScreenUtils.dpToPx(100);
    private final float defaultStrokeWidth = ScreenUtils.dpToPx(4);//默认画笔粗细
    float sweepAngle;
    private Paint paint;

    private float strokeWidth;//画笔粗细
    private int finishedStrokeColor;//线选中的颜色
    private int unfinishedStrokeColor;//线未选中的颜色

    ValueAnimator animator;

    public CallCountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CallCountDownProgress, defStyleAttr, 0);
        initAttributes(attributes);
        attributes.recycle();
        initPaint();
    }

    protected void initAttributes(TypedArray attributes) {
        // These indexes are positions in R.styleable.CallCountDownProgress and must follow the
        // order declared there.
        finishedStrokeColor = attributes.getColor(0, Color.WHITE);
        unfinishedStrokeColor = attributes.getColor(4, 0);
        // setMax calls invalidate, which builds a paint before strokeWidth has been read. The
        // constructor therefore calls initPaint again afterwards.
        setMax(attributes.getInt(1, defaultMax));
        strokeWidth = attributes.getDimension(3, defaultStrokeWidth);
    }

    protected void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Every redraw request rebuilds the paint and recomputes sweepAngle, so a setter only has to
     * call invalidate for its change to show.
     */
    @Override
    public void invalidate() {
        initPaint();
        updateSweep();
        super.invalidate();
    }

    /**
     * @return The stroke width used to paint the progress bar.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Sets the stroke width of the progress bar, then call invalidate.
     *
     * @param strokeWidth Stroke width in pixels
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set the progress to a specific value. Updates the arc.
     *
     * @param progress New progress value.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        // Values above max wrap around, e.g. with max 60 a progress of 75 becomes 15.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }

        // -1 hides the arc and starts no animation.
        if (progress == noProgress) {
            //Reset the sweep angle

            this.startAngle = endAngle;
            invalidate();
        } else {
            //Link startAngle to progress
            this.startAngle = baseAngle = -90 + ((float) this.progress / maxValue) * 360;
            invalidate();
            // Animates one step's worth of angle over one second, matching the one-second tick of
            // CallCountDownView. With max 60 that is 6 degrees.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0, (1f / maxValue) * 360);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    startAngle = baseAngle + (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

    }

    private void updateSweep() {
        //Link sweepAngle to startAngle
        sweepAngle = endAngle - startAngle;
    }

    public int getMax() {
        return maxValue;
    }

    public void setMax(int max) {
        // Values that are not positive are ignored, which keeps maxValue usable as a divisor and
        // modulus once it has been set.
        if (max > 0) {
            this.maxValue = max;
            invalidate();
        }
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    /**
     * Determines the minimum height of the View.
     *
     * @return the default minimum height
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return defaultSize;
    }

    /**
     * Determines the minimum width of the View.
     *
     * @return the default minimum width
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return defaultSize;
    }

    /**
     * This method is called by the layout system to decide if and how big
     * this View would like to be.
     *
     * @param widthMeasureSpec  The width requirements for this view.
     * @param heightMeasureSpec The height requirements for this view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 100 px view with a 4 px stroke gives bounds 2..98, so the whole stroke stays
        // inside the view.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f,
                height - strokeWidth / 2f);
        updateSweep();

    }

    /**
     * When this view is drawn on screen.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress != -1) {
            paint.setColor(finishedStrokeColor);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }

    }

    /**
     * When the current Activity or Fragment is changed.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", this.getStrokeWidth());
        bundle.putInt("max", this.getMax());
        bundle.putInt("finished_stroke_color", this.getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", this.getUnfinishedStrokeColor());
        return bundle;
    }

    /**
     * When the current Activity or Fragment is changed.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat("stroke_width");
            this.setMax(bundle.getInt("max"));
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            // Needed when the restored max is not positive: setMax then skips invalidate, and the
            // paint would keep the old stroke width.
            initPaint();
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animation frames from invalidating a view that is no longer attached.
        if (animator != null) {
            animator.cancel();
        }
    }
}

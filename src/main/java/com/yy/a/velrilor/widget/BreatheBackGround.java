/*
 * Draws bubbleCount filled circles at the view's centre. Each circle has its own endlessly
 * repeating linear animator that grows it from a ratio of half the shorter side up to that
 * half-side while fading it out. Start times are staggered by duration divided by bubbleCount, so
 * the rings pulse at even spacing. Only the first animator redraws the view, for all circles.
 * Animators are cancelled on detach or through cancelAnimations.
 */
package com.yy.a.velrilor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼吸动画背景控件
 */
public class BreatheBackGround extends View {
    private int color;
    private int alpha = 255;
    private int bubbleCount = 2;
    private List<Paint> paints;
    private List<ValueAnimator> animators;
    private float duration = 1000;
    private float radiusRatio = 1.f;//设置的背景比例（0，1.f）
    private int[] radii;

    public BreatheBackGround(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreatheBackGround(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the BreatheBackGround styleable, so these indexes
        // must match the declared attribute order.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.BreatheBackGround);
        bubbleCount = attrArray.getInteger(3, 2);
        duration = attrArray.getFloat(2,1000);
        color = attrArray.getColor(1, 0);
        alpha = attrArray.getInteger(0, 255); //最大alpha值
        radiusRatio = attrArray.getFloat(4, 1.f);//0~1.f值域，比例值
        attrArray.recycle();

        paints = new ArrayList<>();
        animators = new ArrayList<>();
        // Sized before the loop because each animator writes radii[index]. Entries stay 0 until
        // the first update after layout.
        radii = new int[bubbleCount];
        for (int i = 0; i < bubbleCount; i++) {
            addPaint();
            startAnimation(i);
        }
    }

    private void addPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        paints.add(paint);
    }

    private void startAnimation(final int index) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();

                // Example: a 200×100 view gives minRadius 50. With radiusRatio 0.6, startRadius is
                // 30, so at fraction 0.5 the circle's radius is 40.
                int minRadius = Math.min(getWidth(), getHeight()) / 2;//实际半径
                int startRadius = (int)(radiusRatio*minRadius);//虚拟半径，减少消失的半径范围
                radii[index] = (int) (startRadius + (minRadius - startRadius) * value);
                // Alpha falls linearly from 255 by the configured alpha amount. With alpha 255 a
                // bubble fades to 0 by the end of a cycle; with 128 it ends at 127.
                paints.get(index).setAlpha((int) ((255 - alpha * value)));
                // Only the first animator invalidates, and it starts without delay. Each of its
                // frames therefore redraws every bubble, using the radii the other animators last
                // wrote.
                if (index == 0) invalidate();
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        }, (long) (duration / bubbleCount * index));
        animators.add(animator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        for (int i = 0; i < bubbleCount; i++) {
            canvas.drawCircle(width >> 1, height >> 1, radii[i], paints.get(i));
        }
    }

    /**
     * Paint.setColor also sets the alpha channel. The new colour therefore shows at its own alpha
     * until the next animation frame resets each paint's alpha.
     */
    public void setBreathBgColor(int color){
        for (Paint paint : paints) {
            paint.setColor(color);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }


    /**
     * Same cancellation as on detach, for stopping the pulse while the view stays attached.
     */
    public void cancelAnimations(){
        if(animators!=null){
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
        }

    }
}

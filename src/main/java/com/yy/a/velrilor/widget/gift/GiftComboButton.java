/*
 * Shows a combo button that slides in from the right, counts a displayed number down from 31 to 0
 * over a configurable duration, then slides out and hides itself. setGiftAndStartCount, reached
 * through setGift when the gift is non-null, makes the button visible and lets subclasses recolor
 * it. It slides in only when no countdown is live, then starts the countdown; restartCountdown
 * only restarts the timer. comboCount is shared state: it is 31 while counting and returns to 0
 * only when a slide-out finishes, so it decides whether a new gift slides the button in.
 */
package com.yy.a.velrilor.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.widget.BreatheBackGround;
import com.yy.a.velrilor.widget.MagicTextView;

public class GiftComboButton extends RelativeLayout {

    protected ImageView backgroundView;
    protected TextView comboMarkView;
    protected MagicTextView countView;
    protected BreatheBackGround breathView;

    private ValueAnimator countdownAnimator;
    /**
     * Kept so a new countdown can cancel a slide-out that is still running.
     */
    private AnimatorSet slideOutAnimator;
    private int comboCount;
    private Handler handler;
    private Runnable hideRunnable;
    /**
     * Horizontal slide distance in pixels, from 100dp: slide-in starts this far right of rest, and
     * slide-out ends there.
     */
    private int slideOffset;
    /**
     * Countdown length in milliseconds, read from attribute index 4 with a default of 3000; it
     * drives both the number animation and the delayed hide.
     */
    private long duration;
    private Drawable background;
    private int breathColor;
    private int markColor;
    private int countColor;
    private Listener listener;

    public GiftComboButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftComboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_gift_combo_button, this, true);

        backgroundView = findViewById(R.id.button_bg);
        comboMarkView = findViewById(R.id.button_combo_mark);
        countView = findViewById(R.id.button_count);
        breathView = findViewById(R.id.breath_bg);

        // Must run after the child views are found, since it applies attributes to them, and
        // before the countdown animator is built, since it sets duration.
        initAttributes(context, attrs);

        // Bound to the main looper, so the posted hide runs on the UI thread where views may be
        // touched.
        handler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // 倒计时结束
                slideOut();
            }
        };
        countdownAnimator = ValueAnimator.ofFloat(0, 1);
        countdownAnimator.setDuration(duration);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The shown number falls linearly from comboCount to 0. With comboCount 31 at
                // fraction 0.5, it shows (int)(0.5*31) = 15; with the default 3000 ms, it steps
                // down about every 97 ms.
                float fraction = 1 - animation.getAnimatedFraction();
                int count = (int) (fraction * comboCount);
                countView.setText(String.valueOf(count));
            }
        });

        slideOffset = ScreenUtils.dpToPx(context, 100);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftComboButton);
        // Attributes are read by raw index: 0 is the background drawable, 1 the breath color, 3
        // the mark color, 2 the count stroke color and 4 the duration. Each color is applied only
        // when set, so the layout's defaults stay otherwise.
        duration = typedArray.getInteger(4, 3000);

        // 背景
        background = typedArray.getDrawable(0);
        if (background != null) {
            backgroundView.setBackgroundDrawable(background);
        }
        // 呼吸颜色
        if (typedArray.hasValue(1)) {
            breathColor = typedArray.getColor(1, getResources().getColor(R.color.purple));
            breathView.setBreathBgColor(breathColor);
        }
        // combo_mark 颜色
        if (typedArray.hasValue(3)) {
            markColor = typedArray.getColor(3, getResources().getColor(R.color.purple));
            comboMarkView.setTextColor(markColor);
        }
        // count 颜色
        if (typedArray.hasValue(2)) {
            countColor = typedArray.getColor(2, getResources().getColor(R.color.purple));

            countView.setStroke(ScreenUtils.dpToPx(getContext(), 1.5F),
                    countColor,
                    Paint.Join.ROUND, 10);
        }

        typedArray.recycle();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 子类可以执行颜色切换
     *
     * @param comboGiftLevel 连击的礼物等级， 紫色 0，蓝色 1，主播 2
     */
    protected void onComboLevelChanged(int comboGiftLevel) {
    }

    /**
     * 重新启动倒数
     */
    public void restartCountdown() {
        if (listener != null) {
            listener.onComboRestart();
        }
        startCountdown();
    }

    /**
     * 开始倒数
     *
     * @param giftInfo 礼物的连击信息
     */
    public void setGiftAndStartCount(GiftInfo giftInfo) {
        if (listener != null) {
            listener.onComboStart();
        }
        setVisibility(VISIBLE);
        // The gift's comboCount is passed on as the level value; the base class does nothing with
        // it.
        onComboLevelChanged(giftInfo.comboCount);
        // Zero means no countdown is live, either never started or ended by a finished slide-out,
        // so only then does the button slide in. A gift arriving mid-countdown just restarts the
        // timer.
        if (comboCount == 0) {
            slideIn();
        }
        startCountdown();
    }

    private void slideIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, slideOffset, 0));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void startCountdown() {
        // Dropping the pending hide first keeps a single hide scheduled, so each new gift pushes
        // the slide-out back by a full duration.
        handler.removeCallbacks(hideRunnable);
        // 倒计时结束后隐藏自己
        handler.postDelayed(hideRunnable, duration);
        // A slide-out still running is dropped without its end, which would hide the button and
        // end this countdown's combo; the button goes back in place.
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.removeAllListeners();
            slideOutAnimator.cancel();
            setTranslationX(0);
        }

        // 倒计时数字
        comboCount = 31;
        // Cancel before start, so the number restarts from 31 even when the previous run is
        // midway.
        countdownAnimator.cancel();
        countdownAnimator.start();
    }

    public void slideOut() {
        // 滚出屏幕
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, slideOffset));
        animatorSet.setDuration(200);
        // The combo ends only when the slide finishes: the listener is told, comboCount returns to
        // 0 so the next gift slides in again, and the view leaves the layout.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onComboEnd();
                }
                comboCount = 0;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideOutAnimator = animatorSet;
        animatorSet.start();
    }

    public void slideInIfCounting() {
        // Positive only between a countdown start and the end of the following slide-out.
        if (comboCount > 0) {
            slideIn();
        }
    }

    public void setGift(GiftInfo comboGift) {
        if (comboGift != null) {
            setGiftAndStartCount(comboGift);
        }
    }

    public void startBreathing() {
        // Only cancels the breath view's animations, and only when that view was found in the
        // layout.
        if (null != breathView) {
            breathView.cancelAnimations();
        }
    }

    /**
     * onComboStart fires on every gift passed to setGiftAndStartCount, onComboRestart fires from
     * restartCountdown, and onComboEnd fires only after a slide-out runs to its end.
     */
    public interface Listener {
        void onComboStart();

        void onComboEnd();

        void onComboRestart();
    }
}

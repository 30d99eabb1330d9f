/*
 * Shows a countdown ring while a call waits to be answered. The constructor inflates the layout
 * into this view and binds its two child views. setRemainingTime starts a repeating one-second
 * timer if none is running. Each tick pushes the elapsed seconds (maximum minus remaining) to the
 * progress ring, passes the remaining seconds to the listener, then counts down by one. When
 * nothing remains, stopTimer cancels the timer and reports onFinish. Detaching stops the timer and
 * clears the bindings; attaching binds them again.
 */
package com.yy.a.velrilor.call.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import android.os.CountDownTimer;
/**
 * 等待接听中
 */

public class CallCountDownView extends RelativeLayout {

    @BindView(R.id.rl_wait_count_down)
    RelativeLayout mRlWaitCountDown;
    @BindView(R.id.call_count_down_progress)
    CallCountDownProgress mCallCountDownProgress;

    protected CountDownTimer countDownHelper;
    CountDownListener listener;
    Context context;
    Unbinder unbinder;
    private View rootView;
    /**
     * Counted in seconds, since each one-second tick takes one from the remaining count; it is
     * also passed to the ring as its maximum.
     */
    protected long maxCountTime = 60;
    /**
     * -1 means no countdown has been set; ticks only advance the count while it is positive.
     */
    protected long remainingCountTime = -1;
    /**
     * Stops setRemainingTime from starting a second run, and makes stopTimer report onFinish only
     * once per run.
     */
    protected boolean timerRunning = false;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public CallCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_call_count_down_view, this, true);
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * 设置计时显示的背景
     *
     * @param resId
     */
    public void setCountDownBackground(int resId) {
        mRlWaitCountDown.setBackgroundResource(resId);
    }

    /**
     * 设置计时的最大时间
     *
     * @param maxCountTime
     */
    public void setMaxCountTime(long maxCountTime) {
        this.maxCountTime = maxCountTime;
        //设置圆形进度条的最大值
        mCallCountDownProgress.setMax((int) maxCountTime);
    }

    /**
     * 设置剩余的时间
     *
     * @param remainingTime
     */
    public void setRemainingTime(long remainingTime) {
        // 重新设置了倒计时，就继续重启开始计数
        if (!timerRunning && remainingTime > 0) {
            // When a run is already going, only the count is replaced, and the next tick continues
            // from the new value.
            startTimer();
        }
        remainingCountTime = remainingTime;
    }

    /**
     * 开启倒计时
     */
    protected void startTimer() {
        if (countDownHelper == null) {
            // A total of Integer.MAX_VALUE milliseconds (about 24.8 days) means the run normally
            // ends through stopTimer when the count reaches zero, not through this timer's own
            // end.
            countDownHelper = new CountDownTimer(Integer.MAX_VALUE, 1000) {

                @TargetApi(12)
                @Override
                public void onTick(long m) {
                    // Example: with a maximum of 60 and 3 remaining, ticks report 3, 2 and 1 with
                    // progress 57, 58 and 59. The next tick sees 0 and stops the timer.
                    if (remainingCountTime > 0) {
                        onCountDownTick(remainingCountTime);
                        --remainingCountTime;
                    } else {
                        stopTimer();
                    }
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }.start();
        } else {
            // Restarting reuses the same timer with its full duration.
            countDownHelper.start();
        }
        timerRunning = true;
    }

    /**
     * 根据倒计时显示更新UI
     *
     * @param remainingSec
     */
    public void onCountDownTick(long remainingSec) {
        // Example: maximum 60 with 45 remaining gives progress 15, which moves the arc's start a
        // quarter of the way around.
        mCallCountDownProgress.setProgress((int) (maxCountTime - remainingCountTime));
        if (listener != null) {
            listener.onTick(remainingSec);
        }
    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        // -1 is the ring's no-progress value, so onDraw draws no arc.
        if (mCallCountDownProgress != null)
            mCallCountDownProgress.setProgress(-1);
    }

    /**
     * 停止倒计时
     */
    protected void stopTimer() {
        // The timerRunning check turns a later call, such as on detach after the count already
        // ended, into a no-op.
        if (countDownHelper != null && timerRunning) {
            countDownHelper.cancel();
            timerRunning = false;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        if (mCallCountDownProgress != null)
            mCallCountDownProgress.setVisibility(GONE);
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (mCallCountDownProgress != null)
            mCallCountDownProgress.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again after an earlier detach cleared the bindings, so the child view fields are
        // non-null again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled before unbind sets the child fields to null, so no later tick
        // reaches them.
        stopTimer();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}

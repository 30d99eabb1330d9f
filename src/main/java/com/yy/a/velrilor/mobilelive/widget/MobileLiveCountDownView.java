/*
 * Shows a seconds countdown in a text view inside an inflated layout, with a free-gift image
 * loaded beside it, and reports to a listener when the count runs out. startCountDown stores the
 * count in remainingTime and drives it with one reused CountDownTimer that ticks each second. Each
 * tick shows the current value, pulses the whole view for the last three values, then decrements.
 * At zero, showFinishState swaps in a bold label, calls the listener and cancels the timer. Views
 * are bound in the constructor, unbound on detach and bound again on reattach.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.TimeUtil;

public class MobileLiveCountDownView extends RelativeLayout {

    @BindView(R.id.tv_mobile_live_count_down)
    TextView mTvMobileLiveCountDown;
    @BindView(R.id.rl_count_down)
    RelativeLayout mRlCountDown;
    @BindView(R.id.iv_free_gift)
    ImageView mIvFreeGift;
    /**
     * Kept so onAttachedToWindow can bind again after onDetachedFromWindow has unbound.
     */
    private View rootView;
    /**
     * Seconds still to show. startCountDown writes it and each tick decrements it, so a restart
     * simply overwrites the count.
     */
    private long remainingTime;
    protected CountDownTimer countDownTimer;
    Unbinder unbinder;
    Context context;
    OnCountDownListener countDownListener;

    public MobileLiveCountDownView(Context context) {
        this(context,null);
    }

    public MobileLiveCountDownView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MobileLiveCountDownView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so rootView is the layout's
        // own root.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mobile_live_count_down, this, true);
        unbinder = ButterKnife.bind(this, rootView);
    }

    public void setCountDownListener(OnCountDownListener listener){
        countDownListener = listener;
    }
    public void setIvFreeGift(String url){
        ImageLoader2.loadImage(getContext(), url, mIvFreeGift);
    }
    /**
     * Example: startCountDown(5) shows 5, 4, 3, 2, 1 on successive ticks, pulsing on 3, 2 and 1,
     * and shows the finish state on the next tick. A second call while a count is running replaces
     * remainingTime and restarts the same timer instead of creating another one.
     */
    public void startCountDown(long time){
        remainingTime = time;
        if(countDownTimer == null) {
            // practically endless timer ticking once a second; the remaining count is kept in remainingTime
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                public void onTick(long millisUntilFinished) {
                    if(remainingTime > 0){
                        // The long is narrowed to int before formatting, so only counts within int
                        // range display as given.
                        String timeFormat = TimeUtil.formatSeconds((int)remainingTime);
                        mTvMobileLiveCountDown.setText(timeFormat);
                        if(remainingTime <= 3){
                            // Scales from 120% down to 100% around the view's centre over 500 ms,
                            // which gives one pulse per remaining second.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500);
                            startAnimation(scaleAnimation);
                        }
                        // Decrements after the value is displayed, so zero itself is never shown
                        // as a number.
                        remainingTime--;
                    } else{
                        // Reached once the count hits 0, or on the first tick if the count started
                        // at 0 or below.
                        showFinishState();
                    }
                }

                @Override
                public void onFinish() {
                    // Only reached after Integer.MAX_VALUE milliseconds, and leads to the same
                    // finish state as a count that reaches zero.
                    showFinishState();
                }
            }.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }
    /**
     * The listener is called without a null check, so setCountDownListener must run before any
     * count ends. The timer is cancelled here, which means one finish call per count.
     */
    private void showFinishState(){
        SpannableString text = new SpannableString("GOT!");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMobileLiveCountDown.setText(text);
        countDownListener.onCountDownFinish();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public void cancelCountDown(){
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Fired from showFinishState each time a count ends.
     */
    public interface OnCountDownListener{
        void onCountDownFinish();
    }
}

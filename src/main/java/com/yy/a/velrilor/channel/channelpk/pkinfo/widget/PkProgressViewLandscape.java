/*
 * Shows a landscape PK panel with both anchors' scores, names, progress bars and a countdown.
 * updatePk compares the incoming PkInfo with the stored one to set the change flags and then
 * replaces it. It then refreshes the score text, refreshes the names when isChange is set, and
 * updates the bars and the remaining time when the PK id is positive. A one-second CountDownTimer
 * counts down remainingSeconds, which setRemainingTime overwrites on each update, and the timer is
 * stopped on detach and by reset.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelpk.pkinfo.progress.PkProgressCalculator;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import android.os.CountDownTimer;
import com.yy.velrilor.utils.TimeUtil;

/**
 * pk信息view 展示pk信息 进度条
 *
 */

public class PkProgressViewLandscape extends FrameLayout {

    @BindView(R.id.tv_gift_prop_mark)
    TextView tvGiftPropMark;//特殊礼物标志
    @BindView(R.id.v_left_progressbar)
    View vLeftProgressbar;
    @BindView(R.id.tv_left_pk)
    TextView tvLeftPk;
    @BindView(R.id.tv_left_pk_value)
    TextView tvLeftPkValue;
    @BindView(R.id.v_right_progressbar)
    View vRightProgressbar;
    @BindView(R.id.tv_right_pk)
    TextView tvRightPk;
    @BindView(R.id.tv_right_pk_value)
    TextView tvRightPkValue;
    @BindView(R.id.tv_left_name)
    TextView tvLeftName;
    @BindView(R.id.tv_right_name)
    TextView tvRightName;
    @BindView(R.id.tv_time_count)
    TextView tvTimeCount;
    @BindView(R.id.rl_pk_progressbar_bk)
    RelativeLayout rlPkProgressbarBk;

    /**
     * Starts as an empty built object, so the first updatePk has a previous value to compare
     * against.
     */
    private PkInfo pkInfo;
    protected boolean leftValueChanged, rightValueChanged;

    /**
     * -1 means no time is left; a tick that finds a negative value stops the timer.
     */
    protected long remainingSeconds = -1;
    protected CountDownTimer timer;
    /**
     * Stops startTimer from being called again while the timer is running; setRemainingTime checks
     * this flag and only stopTimer clears it.
     */
    protected boolean timerRunning = false;

    public PkProgressViewLandscape(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressViewLandscape(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pkInfo = PkInfo.builder().build();
        LayoutInflater.from(context).inflate(R.layout.layout_pk_info_landscape, this, true);
        // The layout is inflated into this frame, so the frame is both the target and the source
        // of the binding; the returned Unbinder is not kept, so the fields stay bound.
        ButterKnife.bind(this,this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public void updatePk(PkInfo pkInfo) {
        // Must run first, because refreshPkValues and refreshNames read the stored pkInfo field,
        // which this call replaces with the new one.
        updateChangeFlags(pkInfo);

        refreshPkValues();

        if(pkInfo.isChange()) {
            refreshNames();
        }

        // A PK id of zero or less updates only the text, leaving the bars and the countdown as
        // they are.
        if(pkInfo.getPkId() > 0){
            updateProgress(pkInfo, leftValueChanged, rightValueChanged);

            setRemainingTime(pkInfo.getPkTime());
        }
    }

    private void setRemainingTime(long pkDuration) {

        // A stopped timer is started only for a positive duration, so a duration of 0 leaves it
        // stopped. While it runs, a new duration simply overwrites the count, for example
        // resetting it to 90 for the next tick.
        if(!timerRunning && pkDuration > 0){
            startTimer();
        }

        // Assigned after startTimer returns; the timer reads it on each tick, so a later update
        // changes what the running timer shows next.
        remainingSeconds = pkDuration;
    }

    protected void startTimer(){
        if (timer == null)
        {
            // A total of Integer.MAX_VALUE ms (about 24.8 days) keeps onFinish from ending the
            // countdown in practice, so onTick stops the timer once the count goes negative.
            timer = new CountDownTimer(Integer.MAX_VALUE, 1000){

                @Override
                @TargetApi(12)
                public void onTick(long millisUntilFinished) {
                    // Starting from 3, the ticks show 3, 2, 1 and 0 and leave the count at -1, and
                    // the fifth tick stops the timer.
                    if(remainingSeconds >= 0){
                        String str = TimeUtil.formatSeconds((int) remainingSeconds);
                        tvTimeCount.setText(str);
                        remainingSeconds--;
                    } else {
                        stopTimer();
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
        else
        {
            // Restarting the same CountDownTimer runs its full duration again from the start, and
            // the displayed time still comes from remainingSeconds.
            timer.start();
        }

        timerRunning = true;
    }

    protected void stopTimer(){
        // Does nothing if the timer was never created or is already stopped, so detach and reset
        // can both call it safely.
        if((timer != null) && timerRunning){
            timer.cancel();
            timerRunning = false;
        }
    }

    private void refreshPkValues(){
        try
        {
            // Reads the stored field, which updateChangeFlags has already set to the incoming
            // info.
            tvLeftPkValue.setText(String.valueOf(pkInfo.getAnchor1Value()));
            tvRightPkValue.setText(String.valueOf(pkInfo.getAnchor2Value()));
        }
        catch(NumberFormatException nfe)
        {
            Logger.error(this, nfe);
        }
    }


    /**
     * 更新pk进度条
     */
    public void updateProgress(PkInfo pkInfo, boolean leftValueChanged, boolean rightValueChanged) {
        // Same rule as the portrait container: type 0 resizes both bars when either value changed,
        // and other types show only the left bar and react only to a left change.
        if(pkInfo.getPkType() == 0){
            if(leftValueChanged || rightValueChanged){
                showProgress(pkInfo.getAnchor1Value(), pkInfo.getAnchor2Value());
            }
        } else {
            if(leftValueChanged){
                showLeftProgress(pkInfo.getAnchor1Value(), pkInfo.getAnchor2Value());
            }
        }
    }

    /**
     * 显示单方进度条
     */
    private void showLeftProgress(long leftValue, long rightValue) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        vRightProgressbar.setVisibility(View.GONE);
        vLeftProgressbar.setVisibility(View.VISIBLE);
        double v = PkProgressCalculator.calculateShare(leftValue, rightValue);
        // The left bar's target is the screen width times the share, for example 1080 px × 0.25 =
        // 270 px, truncated to whole pixels in setProgressWidth.
        setProgressWidth(vLeftProgressbar, screenWidth * v);
    }

    /**
     * 显示PK进度条
     */
    public void showProgress(long leftValue, long rightValue) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        vRightProgressbar.setVisibility(View.VISIBLE);
        vLeftProgressbar.setVisibility(View.VISIBLE);
        // The 67 dp figure is converted to pixels and passed as the maximum width for the left
        // bar.
        applyProgressWidths(leftValue, rightValue, screenWidth, ScreenUtils.dpToPx(getContext(), 67.0F));
    }

    public void applyProgressWidths(long leftValue,
                                    long rightValue,
                                    int fullWidth,
                                    int maxLeftWidth) {
        int[] bars = PkProgressCalculator.calculateBarWidths(getContext(), leftValue, rightValue, fullWidth, maxLeftWidth);
        // 设置左侧宽度
        setProgressWidth(vLeftProgressbar, bars[0]);
        // 设置右侧宽度
        setProgressWidth(vRightProgressbar, bars[1]);
    }

    public void setProgressWidth(View view, double dip) {
        // The bar must sit directly inside a RelativeLayout, otherwise this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int beginValue = relativeParams.width;
        int endValue = (int) dip;
        animateWidth(view, beginValue, endValue);
    }

    private void animateWidth(View view, final int beginValue, final int endValue) {
        final IntEvaluator evaluator = new IntEvaluator();
        // Animates from the current width to the target in 300 ms; going from 100 to 300, a
        // fraction of 0.5 gives 200 and requestLayout redraws each step.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (float) animator.getAnimatedValue() / 1;
                int currentValue = evaluator.evaluate(fraction, beginValue, endValue);
                view.getLayoutParams().width = currentValue;
                view.requestLayout();
            }
        });
        animator.start();
    }

    private void refreshNames() {
        tvLeftName.setText(pkInfo.getAnchor1Info().name);
        tvRightName.setText(pkInfo.getAnchor2Info().name);
    }

    private void updateChangeFlags(PkInfo newPkInfo) {
        // On the first update this compares against the empty info built in the constructor.
        leftValueChanged = (pkInfo.getAnchor1Value() != newPkInfo.getAnchor1Value());
        rightValueChanged = (pkInfo.getAnchor2Value() != newPkInfo.getAnchor2Value());

        pkInfo = newPkInfo;
    }

    /**
     * Forces a redraw from the stored info by passing both flags as true, so both pk type branches
     * redraw.
     */
    public void refresh() { updateProgress(pkInfo, true, true); }

    /**
     * Stops the timer and shows zero time. remainingSeconds keeps its value until the next
     * setRemainingTime overwrites it.
     */
    public void reset() {
        stopTimer();
        String str = TimeUtil.formatSeconds(0);
        tvTimeCount.setText(str);
    }
}

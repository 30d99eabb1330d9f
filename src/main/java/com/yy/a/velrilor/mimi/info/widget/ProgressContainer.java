/*
 * Draws the two-colour PK progress bar: two bar views whose widths split the screen width in
 * proportion to the two team scores. setProgress turns the scores into a total and a left-side
 * value. setProgressValues and updateProgressBars turn those into pixel widths, and setBarWidth
 * and animateBarWidth move each bar to its new width over 300 ms.
 */
package com.yy.a.velrilor.mimi.info.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
public class ProgressContainer extends RelativeLayout {
    @BindView(R.id.v_left_progressbar)
    View vLeftProgressBar;
    @BindView(R.id.v_right_progressbar)
    View vRightProgressBar;
    @BindView(R.id.rl_pk_progressbar_bk)
    RelativeLayout rlPkProgressbarBk;
    private View rootView;
    Unbinder unbinder;

    Context context;
    public ProgressContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_progress_container, this, true);
        unbinder = ButterKnife.bind(this, rootView);
    }


    /**
     * The scores map to a total and a left value, and total is never zero. Both negative (-30,
     * -10) gives total 40, value 10, so the left bar takes a quarter. Left >= 0 with right
     * negative gives 100/100, all left; both zero gives 100/50, half each. Both non-negative
     * otherwise (30, 10) gives 40/30, three quarters left; left negative with right >= 0 gives
     * 100/0, all right.
     */
    public void setProgress(MimiPkTeamInfoBean left, MimiPkTeamInfoBean right) {
        // A missing team hides the whole bar background and leaves the bar widths as they were.
        if (left == null || right == null) {
            rlPkProgressbarBk.setVisibility(View.GONE);
            return;
        }

        rlPkProgressbarBk.setVisibility(View.VISIBLE);
        initProgressBackground();


        int leftPkScore = NumberUtils.parseIntOrZero(left.pkScore);
        int rightPkScore = NumberUtils.parseIntOrZero(right.pkScore);

        int total;
        int value;

        if (leftPkScore < 0 && rightPkScore < 0) {
            total = -leftPkScore - rightPkScore;
            value = -rightPkScore;
        } else if (leftPkScore >= 0){
            if (rightPkScore < 0) {
                total = 100;
                value = 100;
            } else if (leftPkScore == 0 && rightPkScore == 0) {
                total = 100;
                value = 50;
            } else {
                total = leftPkScore + rightPkScore;
                value = leftPkScore;
            }
        } else {
            total = 100;
            value = 0;
        }
        setProgressValues(total, value);
    }

    /**
     * Sets the default purple and blue drawables only when a bar has no background yet, so a
     * background from the layout or an earlier call is kept.
     */
    private void initProgressBackground() {
        if (vLeftProgressBar.getBackground() == null){
            vLeftProgressBar.setBackgroundResource(R.drawable.pk_progressbar_purple);
        }

        if (vRightProgressBar.getBackground() == null) {
            vRightProgressBar.setBackgroundResource(R.drawable.pk_progressbar_blue);
        }
    }

    /**
     * Uses the full screen width rather than this view's width, and makes both bars visible before
     * resizing them.
     */
    public void setProgressValues(long totalValue, long firstValue) {
        int width = ScreenUtils.getScreenWidth(getContext());

        vRightProgressBar.setVisibility(View.VISIBLE);
        vLeftProgressBar.setVisibility(View.VISIBLE);

        updateProgressBars(totalValue, firstValue, width);
    }


    private void updateProgressBars(long totalValue, long firstValue, int width) {
        double firstProgress = firstValue;
        double totalProgress = totalValue;

        // Double division avoids integer truncation. The right bar gets the remainder, so the two
        // widths add up to the width before they are cast to int.
        double left = (firstProgress / totalProgress) * width;
        double right = ((totalProgress - firstProgress) / totalProgress) * width;

        setBarWidth(vLeftProgressBar, left);
        setBarWidth(vRightProgressBar, right);

    }

    /**
     * Starts from the current LayoutParams width as stored, and the cast requires the bar to sit
     * directly in a RelativeLayout. The target width is truncated to int.
     */
    public void setBarWidth(View view, double value) {
        int width = ((RelativeLayout.LayoutParams) view.getLayoutParams()).width;
        animateBarWidth(view, width, (int) value);

    }

    /**
     * Animates a float from 0 to 1 over 300 ms. On each frame, IntEvaluator maps that fraction to
     * a width between from and to, which is written to the LayoutParams; requestLayout then makes
     * the change show.
     */
    private void animateBarWidth(View view, int fromWidth, int toWidth) {
        final int from = fromWidth;
        final int to = toWidth;
        final View localView = view;
        IntEvaluator evaluator = new IntEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fractionProgress = ((float) animator.getAnimatedValue()) / 1F;
                localView.getLayoutParams().width = evaluator.evaluate(fractionProgress, from, to);
                localView.requestLayout();
            }
        });
        animator.start();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

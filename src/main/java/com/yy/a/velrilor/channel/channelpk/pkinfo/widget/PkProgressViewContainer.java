/*
 * Draws a PK score as two coloured bars by animating their widths inside an inflated progress
 * layout. updateProgress chooses the layout: for pk type 0 both bars are shown and sized together,
 * otherwise only the left bar is shown. Widths come from PkProgressCalculator, and
 * setProgressWidth animates from the bar's current layout width to the new one over 300 ms.
 * Bindings are made in the constructor, cleared on detach and restored on the next attach, so the
 * update methods need the view to be bound when they are called.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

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
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelpk.pkinfo.progress.PkProgressCalculator;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

public class PkProgressViewContainer extends RelativeLayout {
    /**
     * Inflating with attachToRoot true returns the root, so this is the container itself, and
     * binding against it finds the inflated children.
     */
    private View layoutView;

    @BindView(R.id.v_left_progressbar)
    View vLeftProgressBar;
    @BindView(R.id.v_right_progressbar)
    View vRightProgressBar;
    @BindView(R.id.rl_pk_progressbar_bk)
    RelativeLayout rlPkProgressbarBk;

    /**
     * Null between a detach and the next attach; onAttachedToWindow uses null as the signal to
     * bind again.
     */
    Unbinder unbinder;
    Context context;

    public PkProgressViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_pk_progress_container, this, true);
        // Bound here once, so the first attach finds unbinder set and skips binding a second time.
        unbinder = ButterKnife.bind(this, layoutView);
    }

    /**
     * 更新pk进度条
     */
    public void updateProgress(PkInfo pkInfo, boolean leftValueChanged, boolean rightValueChanged) {
        // Runs before any sizing, so a bar that has no background yet gets the default before it
        // becomes visible.
        ensureBackgrounds();
        // Type 0 redraws both bars when either side changed; any other type only uses the left bar
        // and redraws only when the left value changed, so a change on the right alone is ignored.
        if (pkInfo.getPkType() == 0) {
            if (leftValueChanged || rightValueChanged) {
                showProgress(pkInfo.getAnchor1Value(), pkInfo.getAnchor2Value());
            }
        } else {
            if (leftValueChanged) {
                showLeftProgress(pkInfo.getAnchor1Value(), pkInfo.getAnchor2Value());
            }
        }
    }

    /**
     * Sets the default backgrounds on bars that have none.
     */
    private void ensureBackgrounds() {
        // A background is only assigned when none is present, so a background set elsewhere is
        // kept.
        if (vLeftProgressBar.getBackground() == null) {
            vLeftProgressBar.setBackgroundResource(R.drawable.pk_progressbar_purple);
        }
        if (vRightProgressBar.getBackground() == null) {
            vRightProgressBar.setBackgroundResource(R.drawable.pk_progressbar_blue);
        }
    }

    /**
     * 显示PK进度条
     */
    public void showProgress(long leftValue, long rightValue) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        vRightProgressBar.setVisibility(View.VISIBLE);
        vLeftProgressBar.setVisibility(View.VISIBLE);
        // The 67 dp figure is converted to pixels and passed to the calculator as the maximum
        // width for the left bar.
        applyProgressWidths(leftValue, rightValue, screenWidth, ScreenUtils.dpToPx(getContext(), 67.0F));
    }

    /**
     * 显示单方进度条
     */
    private void showLeftProgress(long leftValue, long rightValue) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        vRightProgressBar.setVisibility(View.GONE);
        vLeftProgressBar.setVisibility(View.VISIBLE);
        double v = PkProgressCalculator.calculateShare(leftValue, rightValue);
        // The left bar's target is the screen width times the share, for example 1080 px × 0.25 =
        // 270 px.
        setProgressWidth(vLeftProgressBar, screenWidth * v);

    }

    public void applyProgressWidths(long leftValue,
                                    long rightValue,
                                    int fullWidth,
                                    int maxLeftWidth) {
        // The calculator returns the left width in slot 0 and the right width in slot 1.
        int[] bars = PkProgressCalculator.calculateBarWidths(getContext(), leftValue, rightValue, fullWidth, maxLeftWidth);
        setProgressWidth(vRightProgressBar, bars[1]);
        setProgressWidth(vLeftProgressBar, bars[0]);
    }

    public void setProgressWidth(View view, double dip) {
        // The cast resolves to RelativeLayout.LayoutParams, so the bar must sit directly inside a
        // RelativeLayout or this throws ClassCastException.
        LayoutParams relativeParams = (LayoutParams) view.getLayoutParams();
        int beginValue = relativeParams.width;
        // The cast truncates, so a target of 270.9 px becomes 270.
        int endValue = (int) dip;
        animateWidth(view, beginValue, endValue);
    }

    private void animateWidth(View view, final int beginValue, final int endValue) {
        final IntEvaluator evaluator = new IntEvaluator();
        // The animator runs a 0 to 1 fraction that IntEvaluator maps onto the pixel range; going
        // from 100 to 300, a fraction of 0.5 gives 200.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (float) animator.getAnimatedValue() / 1;
                int currentValue = evaluator.evaluate(fraction, beginValue, endValue);
                // Changing the existing params object does not trigger a layout pass by itself, so
                // requestLayout is needed for each step to be drawn.
                view.getLayoutParams().width = currentValue;
                view.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, layoutView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound fields, so the bars are null after detach until the next attach.
        unbinder.unbind();
        unbinder = null;
    }
}

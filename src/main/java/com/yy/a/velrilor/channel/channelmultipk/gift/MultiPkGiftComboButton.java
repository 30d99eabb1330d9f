/*
 * Shows a combo button that resends the current gift and hides itself three seconds after the last
 * use. setComboGiftBean shows it and sets two MultiPkViewModel flags: fast-gift hidden and front
 * camera on. Each sendCombo sends the gift again, flashes the effect images for 100 ms and
 * restarts the three-second timer, while comboAnimator counts the label down from 31 to 0. When
 * the timer expires, hideComboRunnable clears the gift, hides the view and sets both flags back.
 * setViewModel must be called first, since viewModel is used without a null check.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.widget.gift.GiftInfo;
import com.yy.velrilor.utils.ResourceUtil;

public class MultiPkGiftComboButton extends ConstraintLayout {
    @BindView(R.id.iv_button_outside)
    ImageView ivButtonOutside;
    @BindView(R.id.iv_button_scale_effect)
    ImageView ivButtonScaleEffect;
    @BindView(R.id.iv_button_main)
    ImageView ivButtonMain;
    @BindView(R.id.tv_combo_count)
    TextView tvComboCount;

    /**
     * Main-looper handler, so both hide runnables run on the UI thread, where changing views and
     * calling LiveData setValue are allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Driven by comboAnimator's listener: true from start until the animation ends or is
     * cancelled.
     */
    private boolean animating = false;

    private GiftInfo comboGiftBean;
    private MultiPkViewModel viewModel;

    public MultiPkGiftComboButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkGiftComboButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_gift_combo, this, true);
        ButterKnife.bind(this, this);

        comboAnimator = ValueAnimator.ofFloat(0, 1f);
        comboAnimator.setDuration(3000);
        comboAnimator.setInterpolator(new LinearInterpolator());
        comboAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: at fraction 0.5 the label shows (int)(31 × 0.5) = 15; at the end it
                // shows 0.
                float value = 1f - animation.getAnimatedFraction();
                int count = (int) (comboCount * value);
                if (tvComboCount != null) {
                    tvComboCount.setText(ResourceUtil.getFormattedString(R.string.multi_channel_gift_combo_count, count));
                }
            }
        });
        comboAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setComboGiftBean(GiftInfo info) {
        comboGiftBean = info;
        setVisibility(VISIBLE);
        restartComboTimer();

        viewModel.getFastGiftVisibleLiveData().setValue(false);
        viewModel.getFrontCameraLiveData().setValue(true);
    }

    public void sendCombo() {
        if (comboGiftBean != null) {
            viewModel.sendPkGift(comboGiftBean.timestamp, comboGiftBean.userName, comboGiftBean.giftType, comboGiftBean.giftPrice, comboGiftBean.anonymous);
        }
        ivButtonOutside.setVisibility(VISIBLE);
        ivButtonScaleEffect.setVisibility(VISIBLE);
        // Removing first keeps only one hide pending, so rapid taps keep the flash visible until
        // 100 ms after the last tap.
        handler.removeCallbacks(hideEffectRunnable);
        handler.postDelayed(hideEffectRunnable, 100);
        restartComboTimer();
    }

    public GiftInfo getComboGiftBean() {
        return comboGiftBean;
    }

    public boolean isAnimating() {
        return animating;
    }

    private Runnable hideComboRunnable = new Runnable() {
        @Override
        public void run() {
            comboGiftBean = null;
            setVisibility(GONE);

            viewModel.getFastGiftVisibleLiveData().setValue(true);
            viewModel.getFrontCameraLiveData().setValue(false);
        }
    };

    private Runnable hideEffectRunnable = new Runnable() {
        @Override
        public void run() {
            ivButtonOutside.setVisibility(GONE);
            ivButtonScaleEffect.setVisibility(GONE);
        }
    };

    private ValueAnimator comboAnimator;
    private int comboCount;

    /**
     * Each call pushes the hide back to a full 3000 ms and resets the countdown to 31; cancelling
     * before start makes a running animation begin again at fraction 0, matching the hide timer's
     * 3000 ms.
     */
    private void restartComboTimer() {
        handler.removeCallbacks(hideComboRunnable);
        handler.postDelayed(hideComboRunnable, 3000);
        comboCount = 31;
        comboAnimator.cancel();
        comboAnimator.start();
    }

    /**
     * Removes both scheduled hides without hiding the view, clearing the gift or stopping
     * comboAnimator.
     */
    public void removePendingCallbacks() {
        handler.removeCallbacks(hideEffectRunnable);
        handler.removeCallbacks(hideComboRunnable);
    }
}

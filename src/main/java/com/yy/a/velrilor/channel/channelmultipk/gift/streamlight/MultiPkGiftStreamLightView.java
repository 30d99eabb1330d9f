/*
 * One stream-light slot that shows a single gift broadcast: sender avatar and name, receiver line,
 * gift icon, group count and combo count. A showing slides in from the left over 100 ms, pulses
 * the combo number for 200 ms, waits 2400 ms, then slides out over 100 ms. The manager sets the
 * playing flag through markPlaying before playWithSlideIn. The flag is cleared as the slide-out
 * starts, and onPlayFinished is sent when the slide-out ends. play refreshes a slot already on
 * screen by rebinding and restarting the pulse, which pushes the hide back.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift.streamlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.app.velrilor.channel.channelpk.gift.GiftComboNumView;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

import java.util.concurrent.atomic.AtomicBoolean;

public class MultiPkGiftStreamLightView extends ConstraintLayout {
    @BindView(R.id.iv_gift_sender_logo)
    NobleHeadView ivGiftSenderLogo;
    @BindView(R.id.tv_gift_sender_nick)
    TextView tvGiftSenderNick;
    @BindView(R.id.tv_gift_receiver_nick)
    TextView tvGiftReceiverNick;
    @BindView(R.id.iv_gift_icon)
    ImageView ivGiftIcon;
    @BindView(R.id.gift_group_num)
    GiftComboNumView giftGroupNum;
    @BindView(R.id.gift_combo_num)
    GiftComboNumView giftComboNum;
    /**
     * Atomic because the manager reads and sets it from its worker thread, while slideOut clears
     * it on the main thread.
     */
    private AtomicBoolean playing = new AtomicBoolean(false);
    private GiftBroInfo currentInfo = null;
    private PlayStateListener playStateListener = null;
    private AnimatorSet animatorSet = null;

    /**
     * Kept as one instance so that removeCallbacks can find and cancel the delayed hide posted
     * after the pulse.
     */
    private Runnable hideRunnable = this::slideOut;

    public MultiPkGiftStreamLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkGiftStreamLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(
                R.layout.layout_multi_pk_gift_stream_light_view,
                this,
                true);
        // Binds the annotated fields to the inflated children; each one has to exist in the layout
        // or binding fails.
        ButterKnife.bind(this, this);
    }

    /**
     * Removes a pending delayed hide; a slide-out that is already running is not affected.
     */
    public void cancelHide() {
        removeCallbacks(hideRunnable);
    }

    public boolean isPlaying() {
        return playing.get();
    }

    public void markPlaying() {
        playing.set(true);
    }

    public GiftBroInfo getCurrentPlayInfo() {
        return currentInfo;
    }

    public void play(GiftBroInfo info) {
        currentInfo = info;
        bindInfo();
        // Cancelling an AnimatorSet also runs its onAnimationEnd, which posts a hide.
        // animateComboThenHide removes that callback first, so only the new 2400 ms delay remains.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animateComboThenHide();
    }

    public void playWithSlideIn(GiftBroInfo info) {
        currentInfo = info;
        bindInfo();
        slideIn();
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
    }

    private void bindInfo() {
        setVisibility(VISIBLE);
        long senderUid = currentInfo.getSenderUid();
        NobleLevel nobleLevel = NobleLevel.valueOf(currentInfo.getGiftExpand().getPkInfo().getSender().getNobleId());
        String nobleLogo = currentInfo.getGiftExpand().getPkInfo().getSender().getSenderAvatarUrl();
        // With no avatar URL the head view is set from the sender uid; otherwise the given URL is
        // used. The noble level is passed in both cases.
        if (CollectionUtils.isEmpty((CharSequence) nobleLogo)) {
            ivGiftSenderLogo.setNobleByUid(senderUid, nobleLevel);
        } else {
            ivGiftSenderLogo.setNobleByLogo(nobleLogo, nobleLevel);
        }
        tvGiftSenderNick.setText(currentInfo.getSenderName());
        // The receiver label depends on whether the gift icon URL contains '+': if it does the
        // text uses 加护, otherwise 攻击.
        String type = currentInfo.getGift().getIconUrl().contains("+") ? "加护" : "攻击";
        tvGiftReceiverNick.setText(ResourceUtil.getFormattedString(R.string.multi_channel_gift_receiver_nick, type, currentInfo.getTargetName()));
        giftGroupNum.setNumber(currentInfo.getGiftCount());
        // The combo count is narrowed to int for the number view.
        giftComboNum.setNumber((int) currentInfo.getGiftExpand().getComboInfo().getComboHits());
        ImageLoader2.loadGiftImage(getContext(), currentInfo.getGift().getIconUrl(), ivGiftIcon);
    }

    private void animateComboThenHide() {
        // Clears any earlier delayed hide, so a refresh extends the showing instead of ending it
        // on the old schedule.
        removeCallbacks(hideRunnable);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(giftComboNum, View.SCALE_X, 1.5f, 1f),
                ObjectAnimator.ofFloat(giftComboNum, View.SCALE_Y, 1.5f, 1f));
        set.setDuration(200);
        set.setInterpolator(new AnticipateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide is scheduled only after the pulse ends, which gives about 2.6 s from
                // the start of the pulse to the slide-out.
                postDelayed(hideRunnable, 2400);
            }
        });
        animatorSet = set;
        animatorSet.start();
    }

    private void slideIn() {
        // Starts one screen width to the left, fully off screen, and moves to the resting
        // position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -ScreenUtils.getScreenWidth(getContext()), 0f);
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (playStateListener != null) {
                    playStateListener.onPlayStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateComboThenHide();
            }
        });
        animator.start();
    }

    private void slideOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, -ScreenUtils.getScreenWidth(getContext()));
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The slot is freed when the slide-out begins, not when it ends, so onGiftArrived
                // can no longer refresh this gift while it leaves.
                playing.set(false);
                currentInfo = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (playStateListener != null) {
                    // The manager is signalled only once the slot is off screen, so the next
                    // gift's slide-in starts from hidden.
                    playStateListener.onPlayFinished();
                }
            }
        });
        animator.start();
    }
}

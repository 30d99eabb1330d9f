/*
 * Shows a button that lets the user send the same gift again and again during a countdown.
 * setGiftAndStartCount stores the gift, styles the button and starts a 3000 ms countdown, during
 * which magicCountText counts down from 31 toward 0. Each sendGift sends the stored gift and
 * restarts that countdown. When the delayed hideRunnable fires, the button slides right by
 * slideDistance. Only when that slide ends does it report onComboStop, clear comboCount and
 * giftInfo, and go GONE. restartSlideIn and startIfIdle treat a non-zero comboCount as an active
 * combo.
 */
package com.yy.a.velrilor.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.app.appmodel.pojo.ComboGiftInfo;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.velrilor.utils.ResourceUtil;
public class GiftComboButton extends RelativeLayout {

    public static final String TAG = "GiftComboButton";

    private ComboListener listener;
    private ImageView iconView;
    private TextView countText;
    private MagicTextView magicCountText;
    private BreatheBackGround breatheBackground;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread.
     */
    private Handler handler;
    private int slideDistance;

    private ComboGiftInfo giftInfo;
    /**
     * Starting value of the on-screen countdown: 31 while a combo runs, and 0 once the slide-out
     * has finished, which marks the button as idle.
     */
    private int comboCount;

    private ValueAnimator countAnimator;
    private AnimatorSet hideAnimator;
    private Runnable hideRunnable;

    public GiftComboButton(Context context) {
        this(context, null);
    }

    public GiftComboButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftComboButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(2130903377, this, true);
        iconView = (ImageView) findViewById(2131625147);
        countText = (TextView) findViewById(2131625148);
        magicCountText = (MagicTextView) findViewById(2131625149);
        breatheBackground = (BreatheBackGround) findViewById(2131624257);
        handler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideWithAnimation();
            }
        };
        // Each frame shows comboCount scaled by the remaining fraction. It shows 31 at the start,
        // (int)(31 * 0.5) = 15 halfway through, and 0 at the end. The 3000 ms duration matches the
        // hideRunnable delay, so the number reaches 0 just as hiding begins.
        countAnimator = ValueAnimator.ofFloat(0, 1);
        countAnimator.setDuration(3000);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) (comboCount * (1 - animation.getAnimatedFraction()));
                magicCountText.setText(String.valueOf(value));
            }
        });
        // Both slides move by 100 dp converted to pixels, so the button enters from and leaves
        // toward the right by the same distance.
        slideDistance = DisplayUtils.dpToPx(context, 100);
    }

    public void setListener(ComboListener listener) {
        this.listener = listener;
    }

    public void sendGift() {
        if (giftInfo != null) {
            AppModel.INSTANCE.getGiftModel().sendGift(giftInfo.giftId, giftInfo.giftCount, giftInfo.toUid,
                    giftInfo.channelId, giftInfo.extra);
        }
        // The countdown restarts even when giftInfo is null, so every tap pushes hiding back by a
        // fresh 3000 ms.
        resetCountdown();
    }

    public void setGiftAndStartCount(ComboGiftInfo info) {
        if (listener != null) {
            listener.onComboStart();
        }
        setVisibility(View.VISIBLE);
        // giftInfo is set before resetCountdown, so a send during the new window uses this gift.
        giftInfo = info;
        setButtonStyle(info.comboStyle);
        resetCountdown();
        slideIn();

    }

    private void slideIn() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, slideDistance, 0));
        set.setDuration(200);
        set.start();
    }

    private void resetCountdown() {
        // Removing the old callback before posting leaves only one hide pending, so repeated taps
        // never hide the button early.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        // A slide-out still running is dropped without its end, which would hide the button and
        // end this countdown's combo; the button goes back in place.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            setTranslationX(0);
        }
        comboCount = 31;
        // Cancelling first makes start() restart the count from 31 even when the animator is still
        // running.
        countAnimator.cancel();
        countAnimator.start();
    }

    public void hideWithAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, slideDistance));
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State is cleared only once the slide completes. During the 200 ms slide,
                // comboCount stays non-zero, so restartSlideIn and startIfIdle still see an active
                // combo.
                if (listener != null) {
                    listener.onComboStop();
                }
                comboCount = 0;
                setVisibility(View.GONE);
                giftInfo = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Kept so that resetCountdown can cancel this slide while it runs.
        hideAnimator = set;
        set.start();
    }

    private void setButtonStyle(int style) {
        int iconId = 0;
        int countColor = 0;
        int strokeColor = 0;
        int bgColor = 0;
        // Styles 0, 1 and 2 each choose an icon and three colours. Any other style leaves all four
        // values at 0. That removes the icon background and makes the count text and stroke colour
        // 0, which is fully transparent.
        switch (style) {
            case 0:
                iconId = 2130837992;
                bgColor = ResourceUtil.getColor2(2131558474);
                countColor = ResourceUtil.getColor2(2131558625);
                strokeColor = ResourceUtil.getColor2(2131558622);
                break;
            case 1:
                iconId = 2130837990;
                bgColor = ResourceUtil.getColor2(2131558472);
                countColor = ResourceUtil.getColor2(2131558623);
                strokeColor = ResourceUtil.getColor2(2131558620);
                break;
            case 2:
                iconId = 2130837991;
                bgColor = ResourceUtil.getColor2(2131558473);
                countColor = ResourceUtil.getColor2(2131558623);
                strokeColor = ResourceUtil.getColor2(2131558621);
                break;
            default:
                break;
        }
        iconView.setBackgroundResource(iconId);
        countText.setTextColor(countColor);
        // The stroke width is 1.5 dp in pixels, drawn with round joins.
        magicCountText.setStroke(DisplayUtils.dpToPx(getContext(), 1.5f),
                strokeColor, Paint.Join.ROUND, 10);
        magicCountText.invalidate();
        breatheBackground.setBreathBgColor(bgColor);
        invalidate();
    }

    public void restartSlideIn() {
        // Slides back in only while a combo is active; the countdown is not restarted.
        if (comboCount > 0) {
            slideIn();
        }
    }

    public void startIfIdle(boolean isRightPosition, ComboGiftInfo info) {
        // Starts a combo only when the caller reports the right position and no combo is active,
        // so a running countdown is never replaced.
        if (isRightPosition && comboCount == 0) {
            setGiftAndStartCount(info);
        }
    }

    public interface ComboListener {
        void onComboStart();

        void onComboStop();
    }
}

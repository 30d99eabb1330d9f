/*
 * Runs one on-screen gift banner slot as a queue plus a chain of handler messages and animations.
 * present either starts the chain, folds a repeated gift into the one showing, or queues it;
 * showNext takes the head of the queue and, 100 ms later, message 103 slides the banner in. The
 * end of the slide-in posts 102 after 50 ms, which refreshes the counts and plays a pop. The pop's
 * end posts 101 after the display duration, which slides the banner out, and the end of the
 * slide-out hides it and calls showNext again. When the queue is empty, showNext leaves
 * currentGift null, which marks the slot idle.
 */
package com.yy.app.velrilor.mimi.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.app.velrilor.channel.channelpk.gift.GiftComboNumView;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.utils.displayname.DisplayNameUtils;
import com.yy.a.velrilor.widget.UserHeadView;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GiftBannerProcessor {
    /**
     * Cleared by clear(). While false, handler messages reach only the base Handler, so animation
     * callbacks that still post after clearing have no effect.
     */
    AtomicBoolean active = new AtomicBoolean();
    private RelativeLayout area;
    /**
     * True only between the start and end of the slide-out animation. present uses it so that a
     * repeated gift is queued rather than counted onto a banner that is already leaving.
     */
    boolean animating;
    private View comboArea;
    private ImageView comboMark;
    private GiftComboNumView comboNum;
    Context context;
    /**
     * The detail on screen, or null when the slot is idle; each of the three handled messages acts
     * on this field, not on anything carried in the message.
     */
    MimiBabyDetail currentGift;
    private AnimatorSet currentAnimator;
    View bannerView;
    ViewGroup container;
    /**
     * A detail whose babyId equals this id jumps to the front of the queue in mergePending.
     */
    long groupId;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this processor.
     */
    @SuppressLint({"HandlerLeak"})
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (GiftBannerProcessor.this.active.get()) {
                switch (msg.what) {
                    case 101:
                        GiftBannerProcessor.this.dismissBanner(GiftBannerProcessor.this.currentGift);
                        return;
                    case 102:
                        GiftBannerProcessor.this.refreshCombo(GiftBannerProcessor.this.currentGift);
                        return;
                    case 103:
                        GiftBannerProcessor.this.showBanner(GiftBannerProcessor.this.currentGift);
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
            super.handleMessage(msg);
        }
    };
    private GiftComboNumView numView;
    /**
     * Details waiting for the banner; mergePending may put one at the front, and showNext always
     * takes from the front.
     */
    LinkedList<MimiBabyDetail> pending = new LinkedList<>();
    private TextView propMark;
    private TextView receiverName;
    private TextView senderName;
    private ImageView giftIcon;
    private UserHeadView headView;
    /**
     * Position index that applyMargins uses to stack banners of different processors vertically.
     */
    int slot;
    private GiftComboNumView singleComboNum;

    /**
     * The banner is inflated and added to the container once, then rebound and reused for each
     * later gift.
     */
    public View obtainView(MimiBabyDetail giftPresent) {
        if (this.bannerView == null) {
            inflateBanner();
        }
        bindGift(giftPresent);
        this.bannerView.setVisibility(View.VISIBLE);
        return this.bannerView;
    }

    /**
     * A balance above 0 shows the combo area with the gift count and combo count, and the count
     * only when above 1. A balance of 0 shows the single count. A negative balance leaves the
     * previous binding. INVISIBLE keeps the view's space; GONE does not.
     */
    private void bindGift(MimiBabyDetail giftPresent) {
        long senderId = giftPresent.babyId;
        this.headView.setLogo(giftPresent.jsonData);
        this.senderName.setText(giftPresent.logo);
        this.receiverName.setText(giftPresent.thumbnail);
        MimiBabyGiftInfo gift = giftPresent.gift;
        if (gift != null) {
            ImageLoader2.loadGiftImage(this.context, DisplayNameUtils.getDisplayName(gift), this.giftIcon);
        }
        if (giftPresent.balance > 0) {
            this.singleComboNum.setVisibility(View.GONE);
            this.comboArea.setVisibility(View.VISIBLE);
            this.numView.setNumber((int) giftPresent.value);
            this.comboNum.setNumber((int) giftPresent.balance);
            if (giftPresent.value > 1) {
                this.numView.setVisibility(View.VISIBLE);
            } else {
                this.numView.setVisibility(View.INVISIBLE);
            }
        } else if (giftPresent.balance == 0) {
            this.comboArea.setVisibility(View.GONE);
            this.numView.setVisibility(View.INVISIBLE);
            this.singleComboNum.setNumber((int) giftPresent.value);
            this.singleComboNum.setVisibility(View.VISIBLE);
        }
    }

    private void inflateBanner() {
        // Inflated without attaching so that the container's layout params are created; margins
        // are set on the child views before the banner is added.
        this.bannerView = LayoutInflater.from(this.context).inflate(R.layout.layout_mimi_gift_banner, this.container, false);
        this.area = (RelativeLayout) this.bannerView.findViewById(R.id.area_1);
        this.headView = (UserHeadView) this.bannerView.findViewById(R.id.iv_normal_banner_portrait);
        this.senderName = (TextView) this.bannerView.findViewById(R.id.tv_sender_nickname);
        this.receiverName = (TextView) this.bannerView.findViewById(R.id.tv_receive_nickname);
        this.propMark = (TextView) this.bannerView.findViewById(R.id.tv_gift_prop_mark);
        this.giftIcon = (ImageView) this.bannerView.findViewById(R.id.iv_gift_icon);
        this.comboArea = this.bannerView.findViewById(R.id.area_combo);
        this.numView = (GiftComboNumView) this.bannerView.findViewById(R.id.gift_num);
        this.comboMark = (ImageView) this.bannerView.findViewById(R.id.gift_combo_mark);
        this.comboNum = (GiftComboNumView) this.bannerView.findViewById(R.id.gift_combo_num);
        this.singleComboNum = (GiftComboNumView) this.bannerView.findViewById(R.id.gift_combo_num_single);
        applyMargins();
        this.container.addView(this.bannerView);
    }

    // Each slot sits 50dp below the previous one, starting 300dp from the top.
    private void applyMargins() {
        int base = ScreenUtils.dpToPx(this.context, 300.0f);
        // For slot 1 this is 70dp plus 300dp, 370dp in all; the other three views use 17.5, 25 and
        // 28 in place of 20, each converted to pixels separately.
        int areaMargin = ScreenUtils.dpToPx(this.context, this.slot * 50 + 20) + base;
        int iconMargin = ScreenUtils.dpToPx(this.context, this.slot * 50 + 17.5f) + base;
        int receiveMargin = ScreenUtils.dpToPx(this.context, this.slot * 50 + 25) + base;
        int singleMargin = base + ScreenUtils.dpToPx(this.context, this.slot * 50 + 28);
        ((RelativeLayout.LayoutParams) this.area.getLayoutParams()).setMargins(ScreenUtils.dpToPx(this.context, 10.0f), areaMargin, 0, 0);
        ((RelativeLayout.LayoutParams) this.giftIcon.getLayoutParams()).setMargins(ScreenUtils.dpToPx(this.context, 170.0f), iconMargin, 0, 0);
        ((RelativeLayout.LayoutParams) this.numView.getLayoutParams()).setMargins(0, receiveMargin, 0, 0);
        ((RelativeLayout.LayoutParams) this.singleComboNum.getLayoutParams()).setMargins(ScreenUtils.dpToPx(this.context, 5.0f), singleMargin, 0, 0);
    }

    public View updateCombo(MimiBabyDetail giftPresent) {
        // Before the first inflation the count views do not exist, and null tells refreshCombo to
        // skip the pop.
        if (this.numView == null || this.comboNum == null) {
            return null;
        }
        this.numView.setNumber((int) giftPresent.value);
        this.comboNum.setNumber((int) giftPresent.balance);
        return this.comboNum;
    }

    public int getHiddenOffset() {
        // Minus the screen width, so the banner slides in from fully past the left edge to its
        // laid-out position at offset 0.
        return -ScreenUtils.getScreenWidth(this.context);
    }

    public int getEntryOffset() {
        return 0;
    }

    public GiftBannerProcessor(Context context, long groupId, ViewGroup container, int slot) {
        this.active.set(true);
        this.context = context;
        this.groupId = groupId;
        this.container = container;
        this.slot = slot;
    }

    /**
     * Runs when the gift cannot join the banner now. The first queued entry equal to the new one
     * with a smaller balance takes the new balance, and the new detail is dropped; an equal entry
     * whose balance is not smaller does not stop the search, and the detail is then queued. For
     * example, queued 3 and incoming 5 leave one entry with 5, while queued 5 and incoming 3 leave
     * both entries.
     */
    public void mergePending(MimiBabyDetail giftPresent) {
        for (int i = 0; i < this.pending.size(); i++) {
            MimiBabyDetail old = null;
            try {
                old = this.pending.get(i);
            } catch (Exception e) {
                Logger.error(this, e);
            }
            if (old != null && old.equals(giftPresent) && giftPresent.balance > old.balance) {
                old.balance = giftPresent.balance;
                return;
            }
        }
        // A detail whose babyId matches groupId goes ahead of all waiting ones; any other goes to
        // the end.
        if (giftPresent.babyId == this.groupId) {
            this.pending.addFirst(giftPresent);
        } else {
            this.pending.add(giftPresent);
        }
    }

    /**
     * Three outcomes. An idle slot queues the detail and starts showing it. An equal detail, while
     * the banner is not sliding out, takes the new balance, cancels the pending dismissal and
     * refreshes the counts, and the pop restarts the display timer. Anything else goes to
     * mergePending.
     */
    public void present(MimiBabyDetail giftPresent) {
        if (this.currentGift == null) {
            this.pending.add(giftPresent);
            showNext();
            return;
        }
        if (this.currentGift.equals(giftPresent) && !this.animating) {
            this.currentGift.balance = giftPresent.balance;
            // Removing 101 keeps the earlier display timer from sliding the banner out mid-combo;
            // the pop that 102 triggers schedules a new one.
            this.handler.removeMessages(101);
            Message msg = this.handler.obtainMessage();
            msg.what = 102;
            this.handler.sendMessage(msg);
        } else {
            mergePending(giftPresent);
        }
    }

    public int getPendingCount() {
        // Counts the gift on screen as one, so an idle slot with an empty queue reports 0;
        // GiftBroadcastManager uses this count to choose a slot.
        return this.pending.size() + (this.currentGift == null ? 0 : 1);
    }

    /**
     * Matches against both the queue and the gift on screen by equals, so a repeated gift can be
     * sent to the slot that already holds it.
     */
    public boolean containsGift(MimiBabyDetail giftPresent) {
        for (MimiBabyDetail queued : this.pending) {
            if (queued.equals(giftPresent)) {
                return true;
            }
        }
        if (this.currentGift == null || !this.currentGift.equals(giftPresent)) {
            return false;
        }
        return true;
    }

    /**
     * Drops all three message kinds and the queue, then stops the handler from acting on anything
     * posted later; the banner view and currentGift are left as they are.
     */
    public void clear() {
        this.handler.removeMessages(103);
        this.handler.removeMessages(102);
        this.handler.removeMessages(101);
        this.pending.clear();
        this.active.set(false);
    }

    protected void showNext() {
        // pollFirst gives null on an empty queue, and showBanner then returns at once, leaving the
        // slot idle until the next present.
        this.currentGift = this.pending.pollFirst();
        Message msg = this.handler.obtainMessage();
        msg.what = 103;
        this.handler.sendMessageDelayed(msg, 100);
    }

    private void showBanner(MimiBabyDetail giftPresent) {
        if (giftPresent == null) {
            return;
        }
        // A detail without gift info is skipped, and the next queued one is shown instead.
        if (giftPresent.gift == null) {
            showNext();
            return;
        }
        View view = obtainView(giftPresent);
        if (view != null) {
            startSlideIn(view);
        }
    }

    private void dismissBanner(MimiBabyDetail giftPresent) {
        if (giftPresent == null) {
            return;
        }
        View view = obtainView(giftPresent);
        if (view != null) {
            startSlideOut(view);
        }
    }

    private void refreshCombo(MimiBabyDetail giftPresent) {
        if (giftPresent == null) {
            return;
        }
        // A GONE combo area means the banner was last bound with balance 0; rebinding lets a
        // balance that has since risen above 0 show the combo area.
        if (this.comboArea != null && this.comboArea.getVisibility() == View.GONE) {
            bindGift(giftPresent);
        }
        View numView = updateCombo(giftPresent);
        if (numView != null) {
            playPopAnimation(numView);
        }
    }

    private void startSlideIn(View view) {
        createSlideInAnimator(view).start();
    }

    private void startSlideOut(View view) {
        createSlideOutAnimator(view).start();
    }

    private void playPopAnimation(View view) {
        if (this.currentAnimator != null) {
            // Listeners are removed before cancel because a cancelled AnimatorSet still calls
            // onAnimationEnd, which would post an extra dismissal timer.
            this.currentAnimator.removeAllListeners();
            this.currentAnimator.cancel();
        }
        AnimatorSet animation = createPopAnimator(view);
        animation.start();
        this.currentAnimator = animation;
    }

    public ObjectAnimator createSlideInAnimator(View view) {
        view.setAlpha(1.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{(float) getHiddenOffset(), (float) getEntryOffset()});
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the 100 ms slide-in and a 50 ms pause, message 102 shows the counts with a
                // pop.
                Message msg = GiftBannerProcessor.this.handler.obtainMessage();
                msg.what = 102;
                GiftBannerProcessor.this.handler.sendMessageDelayed(msg, 50);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        return animator;
    }

    public ObjectAnimator createSlideOutAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{(float) getEntryOffset(), (float) getHiddenOffset()});
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag, hiding the banner and calling showNext end one cycle; with an
                // empty queue this leaves currentGift null.
                GiftBannerProcessor.this.animating = false;
                GiftBannerProcessor.this.bannerView.setVisibility(View.GONE);
                GiftBannerProcessor.this.showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // From here until the slide-out ends, present queues repeats of this gift instead
                // of adding to its count.
                GiftBannerProcessor.this.animating = true;
            }
        });
        return animator;
    }

    public AnimatorSet createPopAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both scales go from 1.5 to 1 over 200 ms; the anticipate interpolator first moves the
        // scale slightly above 1.5 before it settles at 1.
        set.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.5f, 1.0f}), ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.5f, 1.0f})});
        set.setDuration(200);
        set.setInterpolator(new AnticipateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Message msg = GiftBannerProcessor.this.handler.obtainMessage();
                msg.what = 101;
                // Each finished pop starts a new wait, and present removes the old 101, so the
                // banner leaves 2400 ms after the last combo update.
                GiftBannerProcessor.this.handler.sendMessageDelayed(msg, (long) GiftBannerProcessor.this.getDisplayDuration());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        return set;
    }

    /**
     * Milliseconds a banner stays after its last pop; a subclass can override it.
     */
    public int getDisplayDuration() {
        return 2400;
    }
}

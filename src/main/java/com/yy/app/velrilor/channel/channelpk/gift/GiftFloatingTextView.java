/*
 * Shows gift broadcasts as short-lived coloured labels that float up on one side of a
 * RelativeLayout container. submit and enqueue add items to a lock-guarded queue. A poller on the
 * handler takes one item every 300 ms and posts 101. The 101 handler builds a fresh StrokeTextView
 * for it, fades it out while moving it up 100 dp over one second, and then removes it. The poller
 * starts in the constructor and runs until stop. leftSide picks the alignment and colour and is
 * what GiftBroadcastDispatcher routes by.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.widget.StrokeTextView;

import java.util.LinkedList;

public class GiftFloatingTextView {
    private static final String TAG = GiftFloatingTextView.class.getSimpleName();
    /**
     * The item most recently taken by the poller, or null if the queue was empty at that poll.
     */
    public GiftBroInfo current;
    public Activity activity;
    public ViewGroup container;
    /**
     * Filled from the dispatcher's thread and drained by the poller; every access holds lock.
     */
    protected LinkedList<GiftBroInfo> queue = new LinkedList<>();
    private final Object lock = new Object();

    private boolean leftSide;

    /**
     * handler and poller are field initializers, so they already exist when this body runs. The
     * Handler uses the constructing thread's Looper, so the poller and all animations run on that
     * thread.
     */
    public GiftFloatingTextView(Activity activity, ViewGroup container, boolean leftSide) {
        this.activity = activity;
        this.container = container;
        this.leftSide = leftSide;
        // start poller
        handler.post(poller);
    }

    public boolean isLeftSide() {
        return leftSide;
    }

    @SuppressLint(value = {"HandlerLeak"})
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every 101 builds a new label for current, even a null one; 102 does nothing.
            switch (msg.what) {
                case 101: {
                    playFadeOut(createView(current));
                }
                break;
                case 102: {

                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    Runnable poller = new Runnable() {
        @Override
        public void run() {
            // Takes at most one item per tick, so a backlog drains at 300 ms per item. Example:
            // five items queued at once start fading at about 0, 300, 600, 900 and 1200 ms.
            synchronized (lock) {
                current = queue.pollFirst();
            }
            if(current != null) {
                Message msg = handler.obtainMessage();
                msg.what = 101;
                handler.sendMessage(msg);
            }
            // Reschedules itself whether or not an item was found; only stop ends the cycle.
            handler.postDelayed(this, 300);
        }
    };


    public View createView(final GiftBroInfo gift) {
        final StrokeTextView giftStrokeView = new StrokeTextView(activity);
        giftStrokeView.setTextSize(15);
        giftStrokeView.setStrokeColor(activity.getResources().getColor(R.color.white));
        giftStrokeView.setStrokeWidth(ScreenUtils.dpToPx(activity, 0.5f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The horizontal offset comes from GiftUtils.randomInRange(10, 50) converted from dp,
        // which spreads labels sideways. On the left side it becomes the left margin despite the
        // variable name; every label sits 50 dp above the bottom.
        int right = ScreenUtils.dpToPx(activity, GiftUtils.randomInRange(10, 50));
        int bottom = ScreenUtils.dpToPx(activity, 50f);
        if (leftSide) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(right, 0, 0, bottom);
            giftStrokeView.setTextColor(activity.getResources().getColor(R.color.pk_value_change_left));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, right, bottom);
            giftStrokeView.setTextColor(activity.getResources().getColor(R.color.pk_value_change_right));
        }
        // A null gift still gets an empty label that is added and animated.
        if (gift == null || gift.getGift() == null) {
            Logger.debug(activity, "gift is null");
        } else {
            giftStrokeView.setText(GiftUtils.formatGiftAmount(gift));
        }
        // Adding the view here is a side effect of createView; the fade-out's end listener is what
        // removes it.
        this.container.addView(giftStrokeView, layoutParams);

        return giftStrokeView;
    }

    private void playFadeOut(View container) {
        AnimatorSet animatorSet = createFadeOutAnimator(container);
        animatorSet.start();
    }

    public AnimatorSet createFadeOutAnimator(final View container) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha goes from 1 to 0 and translationY from 0 to minus 100 dp together, so the label
        // rises as it fades over 1000 ms.
        animatorSet.play(ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f)).with(ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0, -ScreenUtils.dpToPx(activity, 100f)));
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The parameter named container is the label; the outer ViewGroup is reached
                // through GiftFloatingTextView.this.
                GiftFloatingTextView.this.container.removeView(container);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    public void enqueue(GiftBroInfo item) {
        synchronized (lock) {
            queue.add((item));
        }
    }

    public void submit(GiftBroInfo message) {
        enqueue(message);
    }

    public void stop() {
        // Items still in the queue stay there but are no longer polled; labels already fading
        // finish and remove themselves.
        handler.removeCallbacks(poller);

        handler.removeMessages(101);
        handler.removeMessages(102);

        synchronized (lock) {
            lock.notifyAll();
        }
    }

}

/*
 * Queues incoming gift notices and plays each as a slide-in, flash-or-hold, slide-out sequence on
 * a small pool of gift views. enqueueGift sorts a gift into a big or small queue, putting the
 * logged-in user's own gifts at the front, and starts GiftHandler. GiftHandler runs on a
 * background looper and drops the two oldest entries from any queue whose size has not changed
 * over a 7-second tick. After start(), animationHandler runs every second on the thread that built
 * the controller; while pendingViews holds a free view it polls a gift, big ones first, and starts
 * its enter animation. Listener callbacks chain enter, flash or blank hold, and exit, and the exit
 * hands the view back to pendingViews, while onLandscape and onPortrait swap which views make up
 * the pool and clear both queues.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.LinkedList;

public class GiftAnimationController {

    private Context context;

    /**
     * Supplies the login uid that enqueueGift compares with each gift's sender to decide head or
     * tail insertion.
     */
    private ChannelDefaultViewModel channelCallback;

    /**
     * The two portrait slots: index 0 sits at top margin 10 and index 1 at 120, and the index also
     * decides where SlideOutListener puts the view back into pendingViews.
     */
    private GiftView portraitViewTop;

    private GiftView portraitViewBottom;

    /**
     * Single slot that fills the parent; while in landscape it is the only member of pendingViews.
     */
    private GiftView landscapeView;

    // 是否竖直布局
    private boolean portrait = true;

    // 待使用的礼物窗口
    private LinkedList<GiftView> pendingViews = new LinkedList<>();

    /**
     * Bound to animationThread's looper, so its queue trimming runs off the thread that polls
     * gifts for display.
     */
    private GiftHandler giftHandler;

    /**
     * Holds gifts with grade > 0. It is touched through synchronized methods because both
     * animationHandler and giftHandler's thread poll it.
     */
    private LinkedList<GiftSendInfo> bigGiftQueue = new LinkedList<>();

    /**
     * Filled only while smallGiftsEnabled is true, and that flag starts false.
     */
    private LinkedList<GiftSendInfo> smallGiftQueue = new LinkedList<>();

    /**
     * Started in the constructor and ended in release(); giftHandler needs its looper.
     */
    private HandlerThread animationThread = new HandlerThread("GIFTANIMATIONCONTROLLER");

    /**
     * The two handlers read these codes differently: on animationHandler MSG_ANIMATE is the
     * 1-second display poll, while on giftHandler it only schedules the first
     * MSG_GIFTHANDLER_TICK.
     */
    private static final int MSG_ANIMATE = 1;

    private static final int MSG_GIFTHANDLER_TICK = 2;

    private boolean smallGiftsEnabled = false;

    private PaidGiftManager giftService;

    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GIFTHANDLER_TICK:
                    break;

                case MSG_ANIMATE:
                    // With no free view the queued gifts wait until a SlideOutListener returns
                    // one.
                    if (pendingViews.size() > 0) {
                        animateNextGift();
                    }

                    // The poll re-posts itself every 1000 ms whether or not a gift was shown, so
                    // the loop keeps going until stop() removes the pending message.
                    Message newMsg = obtainMessage();
                    newMsg.what = MSG_ANIMATE;
                    animationHandler.sendMessageDelayed(newMsg, 1000);
                    break;
            }
        }
    };

    /**
     * Views are added invisible, and only the portrait pair enters the pool, so the controller
     * starts in portrait mode. createTopParams aligns to the lv_text sibling, which must therefore
     * be in the same RelativeLayout as contentView's children.
     */
    public GiftAnimationController(Context context, ViewGroup contentView, ChannelDefaultViewModel callback) {
        this.context = context;
        this.channelCallback = callback;

        // The thread must be started before getLooper() is called, or there would be no looper to
        // bind GiftHandler to.
        animationThread.start();
        giftHandler = new GiftHandler(animationThread.getLooper());

        portraitViewTop = new GiftView(context);
        portraitViewTop.setVisibility(View.INVISIBLE);
        portraitViewTop.setPortrait(true);
        portraitViewTop.setIndex(0);
        contentView.addView(portraitViewTop, createTopParams(0));

        portraitViewBottom = new GiftView(context);
        portraitViewBottom.setVisibility(View.INVISIBLE);
        portraitViewBottom.setPortrait(true);
        portraitViewBottom.setIndex(1);
        contentView.addView(portraitViewBottom, createTopParams(1));

        landscapeView = new GiftView(context);
        landscapeView.setVisibility(View.INVISIBLE);
        landscapeView.setPortrait(false);
        contentView.addView(landscapeView, createFullParams(0));

        // Top is added before bottom, so the first gift shown goes to the top slot.
        pendingViews.add(portraitViewTop);
        pendingViews.add(portraitViewBottom);

        giftService = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager.class);
    }

    /**
     * Each call posts its own self-repeating MSG_ANIMATE chain, so two calls make two chains;
     * stop() removes every pending one.
     */
    public void start() {
        Message msg = animationHandler.obtainMessage();
        msg.what = MSG_ANIMATE;
        animationHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Only pending messages are removed. Queues, running view animations and animationThread stay
     * as they are, so a later start() resumes with the gifts still queued.
     */
    public void stop() {
        cancelMessages();
    }

    /**
     * Clears the queues and giftHandler's ticks, then ends animationThread. quitSafely, available
     * from API 18, first lets messages that are already due run, while quit drops them.
     * animationHandler messages are left to stop().
     */
    public void release() {
        resetQueues();
        if (animationThread != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                animationThread.quitSafely();
            }else{
                animationThread.quit();
            }
        }
    }

    /**
     * The portrait views are hidden and their animations cleared. Because SlideOutListener checks
     * portrait against the view's own flag, a portrait view that is still mid-sequence does not
     * rejoin the landscape pool.
     */
    public void onLandscape() {
        resetQueues();
        portrait = false;

        // 横向模式
        cancelAllAnimation(portraitViewTop);
        cancelAllAnimation(portraitViewBottom);
        pendingViews.clear();
        pendingViews.add(landscapeView);
        Logger.verbose(this,"onLandscape = " + pendingViews.size());
    }

    /**
     * Mirrors onLandscape: it hides the landscape view and rebuilds the pool as top then bottom.
     */
    public void onPortrait() {
        resetQueues();
        portrait = true;
        landscapeView.setVisibility(View.INVISIBLE);
        cancelAllAnimation(landscapeView);
        pendingViews.clear();
        pendingViews.add(portraitViewTop);
        pendingViews.add(portraitViewBottom);
        Logger.verbose(this,"onPortrait" + pendingViews.size());
    }

    /**
     * Synchronized so the clears cannot interleave with giftHandler's polls. reset() also clears
     * started, so the next enqueueGift starts a fresh tick chain.
     */
    private synchronized void resetQueues() {
        giftHandler.reset();
        bigGiftQueue.clear();
        smallGiftQueue.clear();
    }

    private void cancelMessages() {
        animationHandler.removeMessages(MSG_ANIMATE);
        animationHandler.removeMessages(MSG_GIFTHANDLER_TICK);
    }

    /**
     * The view must contain gift_layout and flash_image, the two children the listener chain
     * animates.
     */
    private void cancelAllAnimation(View view) {
        Logger.verbose(this,"cancelAllAnimation = " + view );
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.gift_layout).clearAnimation();
            view.findViewById(R.id.flash_image).clearAnimation();
        }
    }

    // if there are larger gifts, display them first
    private void animateNextGift() {
        // The gift is taken before a view is polled. isBig later picks flash or blank hold. For
        // example, with big [A] and small [b], A plays with a flash, and on a later poll b plays
        // with a 2-second blank hold.
        boolean isBig = true;
        GiftSendInfo gift = pollBigGift();
        if (gift == null) {
            gift = pollSmallGift();
            isBig = false;
        }

        if (gift == null) {
            return;
        }

        // In portrait the top view comes out first whenever it is free, because SlideOutListener
        // puts index 0 back at the head.
        GiftView animateView = pendingViews.poll();
        if (animateView != null) {
            Logger.verbose(this,"animateGift " + animateView.isPortrait());
            animateView.setVisibility(View.VISIBLE);
            animateView.bringToFront();
            bindGift(animateView, gift);

            Animation enterAnimation;
            if(animateView.isPortrait()) {
                enterAnimation = createLandscapeEnterAnimation();
            }else{
                enterAnimation = createPortraitEnterAnimation();
            }
            // The chain starts here: slide-in end starts the flash or hold, its end starts the
            // exit, and the exit's end returns the view.
            enterAnimation.setAnimationListener(new SlideInListener(animateView, isBig));
            animateView.findViewById(R.id.gift_layout).startAnimation(enterAnimation);
        }
    }

    /**
     * pollFirst returns null on an empty queue, which is how animateNextGift falls through from
     * the big queue to the small one and then stops.
     */
    private synchronized GiftSendInfo pollSmallGift() {
        return smallGiftQueue.pollFirst();
    }

    private synchronized GiftSendInfo pollBigGift() {
        return bigGiftQueue.pollFirst();
    }

    private synchronized int smallQueueSize() {
        return smallGiftQueue.size();
    }

    private synchronized int bigQueueSize() {
        return bigGiftQueue.size();
    }

    private void bindGift(GiftView giftView, GiftSendInfo gift) {
        giftView.setGift(gift);
    }

    @SuppressLint("HandlerLeak")
    protected class GiftHandler extends Handler {

        private int intervalMillis = 7 * 1000;

        private int lastBigCount;

        private int lastSmallCount;

        /**
         * Stops repeated enqueueGift calls from starting extra tick chains; reset() clears it.
         */
        private boolean started = false;

        public GiftHandler(Looper looper) {
            super(looper);
        }

        public void start() {
            Logger.verbose(this,"GiftHandler start isStarted = " + started);
            if (!started) {
                started = true;
                // the first message only schedules the periodic tick
                sendMessage(obtainMessage(MSG_ANIMATE));
            }
        }

        /**
         * lastBigCount and lastSmallCount keep their values across a reset; only the messages and
         * the started flag are cleared.
         */
        public void reset() {
            Logger.verbose(this,"GiftHandler reset");
            removeMessages(MSG_GIFTHANDLER_TICK);
            removeMessages(MSG_ANIMATE);
            started = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE) {
                sendMessageDelayed(obtainMessage(MSG_GIFTHANDLER_TICK), intervalMillis);
            } else if (msg.what == MSG_GIFTHANDLER_TICK) {
                // The lastBigCount != 0 check skips trimming when the previous tick saw an empty
                // queue. Each pollBigGift returns null harmlessly if fewer than two entries
                // remain.
                if (lastBigCount != 0 && lastBigCount == bigQueueSize()) {
                    Logger.verbose("ENT_GIFT","remove some old big gift = " + pollBigGift());
                    Logger.verbose("ENT_GIFT","remove some old big gift = " + pollBigGift());
                }
                // The size is recorded after any trimming, so the next comparison is against the
                // trimmed count.
                lastBigCount = bigQueueSize();

                if (lastSmallCount != 0 && lastSmallCount == smallQueueSize()) {
                    Logger.verbose("ENT_GIFT","remove some old small gift = " + pollSmallGift());
                    Logger.verbose("ENT_GIFT","remove some old small gift = " + pollSmallGift());
                }
                lastSmallCount = smallQueueSize();
                // The tick reschedules itself; the chain ends only through reset() or the thread
                // quitting.
                sendMessageDelayed(obtainMessage(MSG_GIFTHANDLER_TICK), intervalMillis);
            }
        }
    }

    /**
     * Margins are in pixels: index 0 gives 10 and index 1 gives 10 + 110 = 120, stacking the two
     * portrait slots.
     */
    private RelativeLayout.LayoutParams createTopParams(int index) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10 + 110 * index;
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.lv_text);
        return params;
    }

    /**
     * Called only with 0 here, which gives a topMargin of 20.
     */
    private RelativeLayout.LayoutParams createFullParams(int index) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 20 + 110 * index;
        return params;
    }

    /**
     * Slides in from one own width to the right over 250 ms while fading in. AnimationSet(false)
     * lets each child keep its own interpolator, so the slide accelerates and the fade stays
     * linear. fillAfter holds the end state for the flash phase.
     */
    private Animation createPortraitEnterAnimation() {
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(250);
        slideIn.setFillAfter(true);
        slideIn.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(250);
        alpha.setFillAfter(true);

        AnimationSet showAnimation = new AnimationSet(false);
        showAnimation.addAnimation(slideIn);
        showAnimation.addAnimation(alpha);
        return showAnimation;
    }

    /**
     * Starts a full parent width off to the right. The fade lasts only 50 ms of the 250 ms slide,
     * so the view is opaque for most of its travel.
     */
    private Animation createLandscapeEnterAnimation() {
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(250);
        slideIn.setFillAfter(true);
        slideIn.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(50);
        alpha.setFillAfter(true);

        AnimationSet showAnimation = new AnimationSet(false);
        showAnimation.addAnimation(slideIn);
        showAnimation.addAnimation(alpha);
        return showAnimation;
    }

    /**
     * Slides left by its own width. The 150 ms fade finishes before the 250 ms slide, so the view
     * is invisible for the last 100 ms.
     */
    private Animation createPortraitExitAnimation() {
        TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideOut.setDuration(250);
        slideOut.setFillAfter(true);
        slideOut.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(150);
        hideAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(slideOut);
        animationSet.addAnimation(hideAnimation);
        return animationSet;
    }

    /**
     * Same timing as the portrait exit, but it travels one parent width.
     */
    private Animation createLandscapeExitAnimation() {
        TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideOut.setDuration(250);
        slideOut.setFillAfter(true);
        slideOut.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(150);
        hideAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(slideOut);
        animationSet.addAnimation(hideAnimation);
        return animationSet;
    }

    /**
     * Sweeps flash_image across 0.8 of the parent width in 2000 ms, then fades it over 100 ms
     * starting at 2000. The listener's end therefore fires after about 2100 ms.
     */
    private Animation createFlashAnimation() {
        TranslateAnimation flashOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        flashOut.setDuration(2000);
        flashOut.setFillAfter(true);
        flashOut.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setStartOffset(2000);
        hideAnimation.setDuration(100);
        hideAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(flashOut);
        animationSet.addAnimation(hideAnimation);
        return animationSet;
    }

    /**
     * Holds flash_image at alpha 0 for 2000 ms so small gifts stay on screen for a similar time
     * without a flash. Without fillAfter, the view's own alpha returns when the hold ends.
     */
    private Animation createBlankAnimation() {
        AlphaAnimation holdAnimation = new AlphaAnimation(0f, 0f);
        holdAnimation.setDuration(2000);
        return holdAnimation;
    }

    /**
     * showFlash carries animateNextGift's isBig, so only big gifts get the sweeping flash.
     */
    private class SlideInListener implements Animation.AnimationListener {

        private GiftView giftView;

        private boolean showFlash;

        SlideInListener(GiftView view, boolean showFlash) {
            this.giftView = view;
            this.showFlash = showFlash;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            giftView.setVisibility(View.VISIBLE);
            Logger.verbose(this,"SlideInListener onAnimationStart=" + giftView.isPortrait());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Logger.verbose(this,"SlideInListener onAnimationEnd=" + giftView.isPortrait());
            // The flash or hold runs on flash_image, while gift_layout keeps the position its
            // enter animation held with fillAfter.
            View flashView = giftView.findViewById(R.id.flash_image);
            FlashListener flashListener = new FlashListener(flashView, giftView);
            Animation flash = showFlash ? createFlashAnimation() : createBlankAnimation();
            flash.setAnimationListener(flashListener);
            flashView.startAnimation(flash);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Ends the chain: it hides the view and returns it to the pool, but only if the current
     * orientation still matches the view's own.
     */
    private class SlideOutListener implements Animation.AnimationListener {

        private GiftView giftView;

        SlideOutListener(GiftView view) {
            this.giftView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Logger.verbose(this,"SlideOutListener onAnimationStart=" + giftView.isPortrait());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            giftView.setVisibility(View.INVISIBLE);
            Logger.verbose(this,"SlideOutListener onAnimationEnd portrait = " + portrait + ",giftView = " + giftView.isPortrait());
            if(portrait == giftView.isPortrait()){
                if (giftView.getIndex() == 0) {
                    // Putting index 0 at the head keeps the top slot first in line. For example,
                    // with pool [bottom], returning top gives [top, bottom].
                    pendingViews.add(0, giftView);
                } else {
                    pendingViews.add(giftView);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class FlashListener implements Animation.AnimationListener {
        private GiftView giftView;

        FlashListener(View view, GiftView giftView) {
            this.giftView = giftView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Logger.verbose(this,"FlashListener onAnimationStart=" + giftView.isPortrait());
        }

        /**
         * The exit runs on gift_layout, the same child the enter animation moved, so it starts
         * from the held enter position.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            Logger.verbose(this,"FlashListener onAnimationEnd=" + giftView.isPortrait());
            Animation exitAnimation;
            if (giftView.isPortrait()) {
                exitAnimation = createLandscapeExitAnimation();
            } else {
                exitAnimation = createPortraitExitAnimation();
            }
            exitAnimation.setAnimationListener(new SlideOutListener(giftView));
            giftView.findViewById(R.id.gift_layout).startAnimation(exitAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Gifts with grade > 0 go to the big queue, and the rest go to the small queue only if
     * enabled; otherwise they are dropped. The user's own gift jumps ahead: with [X, Y] queued, an
     * own gift Z gives [Z, X, Y]. giftHandler.start() does nothing if the tick chain is already
     * running.
     */
    public void enqueueGift(GiftSendInfo bean) {
        // 填入队列
        if (bean.grade > 0) {
            if(bean.fromUid == channelCallback.getLoginUid()) {
                addBigGiftHead(bean);
            }else{
                addBigGiftTail(bean);
            }
            Logger.verbose("ENT_GIFT","putBigGiftInQueue, size: %d, item: %s", bigGiftQueue.size(), bean);
            giftHandler.start();
        } else if (smallGiftsEnabled) {
            if(bean.fromUid == channelCallback.getLoginUid()) {
                addSmallGiftHead(bean);
            }else{
                addSmallGiftTail(bean);
            }
            Logger.verbose("ENT_GIFT","putSmallGiftInQueue, size: %d, item: %s", smallGiftQueue.size(), bean);
            giftHandler.start();
        }
    }

    private synchronized void addSmallGiftTail(GiftSendInfo newItem) {
        smallGiftQueue.add(newItem);
    }

    private synchronized void addSmallGiftHead(GiftSendInfo newItem) {
        smallGiftQueue.addFirst(newItem);
    }

    private synchronized void addBigGiftTail(GiftSendInfo newItem) {
        bigGiftQueue.add(newItem);
    }

    private synchronized void addBigGiftHead(GiftSendInfo newItem) {
        bigGiftQueue.addFirst(newItem);
    }
}

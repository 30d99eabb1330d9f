/*
 * Displays one gift slot. A queue whose head is the gift on screen drives the show, count-bump and
 * hide steps through Handler messages and animator end callbacks. display makes an idle slot start
 * the first item: pollNext sets current to the queue head and posts 103 after 100 ms. The slide-in
 * shows it, and its end calls advance, which either schedules hide message 101 after
 * getDisplayDelay or, when the next queued gift equals current, merges it and posts 102 to bump
 * the count. The bump ends in advance again, and the fade-out ends in pollNext, which removes the
 * old head and starts the next. Subclasses supply createView and createCountView and may override
 * the positions and the delay.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class GiftBroadcastProcessor {
    private static final String TAG = GiftBroadcastProcessor.class.getSimpleName();

    /**
     * Set true in the constructor and false in cancelAll; nothing sets it back, so a cancelled
     * processor ignores all later 101 to 103 messages.
     */
    AtomicBoolean running = new AtomicBoolean();
    /**
     * While a gift is shown it stays at index 0 here as current; pollNext removes it.
     */
    SyncList<GiftBroInfo> queue = new SyncList<>();
    /**
     * Null when idle; otherwise equal to the queue head.
     */
    GiftBroInfo current;
    /**
     * True only during the fade-out, so display does not merge a repeat into a gift that is
     * leaving.
     */
    protected boolean animating = false;

    /**
     * Milliseconds from the end of a slide-in or bump to the hide message.
     */
    public int getDisplayDelay() {
        return 2000;
    }

    protected AnimatorSet animatorSet;

    public GiftBroadcastProcessor() {
        running.set(true);
    }

    public void enqueue(GiftBroInfo item) {
        queue.add(item);
    }

    public void display(GiftBroInfo item) {
        // Idle: the item is queued and pollNext makes the queue head current.
        if (current == null) {
            queue.add(item);
            pollNext();
        } else if (current.equals(item) && !animating) {
            current.setGiftExpand(item.getGiftExpand());
            handler.removeMessages(101);
            Message message = handler.obtainMessage();
            message.what = 102;
            handler.sendMessage(message);
        } else {
            // Queued items stay visible to containsGift, so the manager sends later equal gifts to
            // this processor as well.
            enqueue(item);
        }
    }

    public int queueSize() {
        return queue.size();
    }

    public boolean containsGift(GiftBroInfo item) {
        boolean ret = false;
        // Checks queued items first, then current; a failing get ends the queue scan, but current
        // is still compared.
        for (int i = 0; i < queue.size(); i++) {
            GiftBroInfo tmpQueueItem = null;
            try {
                tmpQueueItem = queue.get(i);
            } catch (final Exception e) {
                Logger.error(GiftBroadcastProcessor.class, "itemInProcessorTask exception happen");
                break;
            }
            if ((tmpQueueItem != null) && tmpQueueItem.equals(item)) {
                ret = true;
                return ret;
            }
        }

        if (current != null && current.equals(item)) {
            ret = true;
        }

        return ret;
    }

    // 101 hides the current gift, 102 bumps its count, 103 shows it
    @SuppressLint(value = {"HandlerLeak"})
    protected Handler handler = new Handler() {
        // While running is false every message falls through to the default handling. Each case
        // acts on current when the message is handled, not when it was sent.
        public void handleMessage(Message msg) {
            if (!running.get()) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case 101: {
                    hideGift(current);
                }
                break;
                case 102: {
                    bumpCount(current);
                }
                break;
                case 103: {
                    showGift(current);
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Animators already running still reach advance or pollNext, which post messages; the handler
     * then ignores them because running is false. current is left as it was.
     */
    public void cancelAll() {
        handler.removeMessages(103);
        handler.removeMessages(102);
        handler.removeMessages(101);
        queue.clear();
        running.set(false);
    }

    /**
     * Clearing any pending 101 first keeps only one hide scheduled. Index 1 is the entry after
     * current at index 0.
     */
    protected void advance() {
        handler.removeMessages(101);
        if (queue.size() > 1) {
            GiftBroInfo next = null;
            try {
                next = queue.get(1);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
            // remove(current) drops the first equal entry, which is the head. Example: queue [A,
            // A2, B] with A2 equal to A becomes [A2, B] and A2 is bumped; the next advance sees B,
            // which does not match, so a hide is scheduled 2000 ms later.
            if (next != null && next.equals(current)) {
                queue.remove(current);
                current = next;
                handler.removeMessages(101);
                Message msg = handler.obtainMessage();
                msg.what = 102;
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 101;
                handler.sendMessageDelayed(msg, getDisplayDelay());
            }
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 101;
            handler.sendMessageDelayed(msg, getDisplayDelay());
        }
    }

    protected void pollNext() {
        // Removing null when idle changes nothing. The head is read but stays in the queue, where
        // it serves as current.
        queue.remove(current);
        GiftBroInfo next = null;
        try {
            next = queue.getFirst();
        } catch (NoSuchElementException e) {
            Logger.error(TAG, e.getMessage());
        }
        current = next;
        Message msg = handler.obtainMessage();
        msg.what = 103;
        handler.sendMessageDelayed(msg, 100);

    }

    private void showGift(GiftBroInfo item) {
        // A missing item or gift skips the slide-in, so advance is never reached for it.
        if (item == null || item.getGift() == null) {
            return;
        }

        final View container = createView(item);
        if (container != null) {
            playSlideIn(container);
        }

    }

    private void hideGift(GiftBroInfo item) {
        if (item == null) {
            return;
        }
        // createView is called again for the hide; whether it returns the view that was shown is
        // up to the subclass.
        final View container = createView(item);
        if (container != null) {
            playFadeOut(container);
        }

    }

    private void bumpCount(GiftBroInfo item) {
        if (item == null) {
            return;
        }
        // The count view comes from createCountView, not createView.
        final View container = createCountView(item);
        Logger.debug("test", "GiftBroadcastProcessor showCountView count=%d", item.getGiftCount());
        if (container != null) {

            playScaleBump(container);
        }
    }

    private void playSlideIn(View container) {
        ObjectAnimator animator = createSlideIn(container);
        animator.start();
        return;
    }


    private void playFadeOut(View container) {
        ObjectAnimator animator = createFadeOut(container);
        animator.start();
        return;
    }

    private void playScaleBump(View container) {
        // Listeners are removed before cancel because a cancelled Android animator still reports
        // onAnimationEnd, which would call advance a second time.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        AnimatorSet animatorSet = createScaleBump(container);
        animatorSet.start();
        this.animatorSet = animatorSet;
        return;

    }

    public abstract View createView(GiftBroInfo giftInfo);

    /**
     * With both getStartX and getEndX at 0 the slide-in moves nothing, but it still runs 100 ms
     * and then calls advance.
     */
    public int getStartX() {
        return 0;
    }

    public ObjectAnimator createSlideIn(final View container) {
        Logger.debug("test", "GiftBroadcastProcessor GiftAnimation getAnimatorShow");
        // Resets alpha in case the subclass returns a view that a previous fade-out left
        // transparent.
        container.setAlpha(1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, new float[]{getStartX(), getEndX()});
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the slide-in is what starts the display timer in advance.
                advance();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    public ObjectAnimator createFadeOut(final View container) {
        Logger.debug("test", "GiftAnimation getAnimatorHide");
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.ALPHA, new float[]{1f, 0});
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at start rather than creation, so display can still merge while the fade is
                // only scheduled.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                // The end of the fade moves on to the next queued gift.
                pollNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    public AnimatorSet createScaleBump(final View container) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes scale from 2 to 1 together over 100 ms.
        animatorSet.play(ObjectAnimator.ofFloat(container, View.SCALE_X, 2f, 1f)).with(ObjectAnimator.ofFloat(container, View.SCALE_Y, 2f, 1f));
        animatorSet.setDuration(100);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each bump ends in advance, so a run of equal queued gifts is consumed one bump
                // at a time.
                advance();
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

    public int getEndX() {
        return 0;
    }

    public abstract View createCountView(GiftBroInfo giftinfo);


}

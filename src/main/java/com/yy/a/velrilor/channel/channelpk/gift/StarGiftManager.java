/*
 * A tick Runnable, begun by start after a 15 s delay, adds a batch of star views per phase and
 * posts showNext, which moves one queued star into the container every 2 s and animates it falling
 * for 5 s. phase counts ticks and selects both the batch size and the delay to the next tick, and
 * the chain ends once getTickInterval returns -1. A logged-in tap notifies PkService and flies the
 * star to the gift button, chosen by the landscape flag; otherwise a login dialog is shown. stop
 * removes both runnables, resets phase and started, and clears all views.
 */
package com.yy.a.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ViewIdGenerator;
import com.yy.a.velrilor.utils.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * Drops star icons in four timed batches after start. Tapping a star flies it to the gift button.
 */
@SuppressLint("UseSparseArrays")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StarGiftManager {

    private int screenWidth;
    private int screenHeight;
    private float giftX = 0;
    private float giftY = 0;
    private boolean started = false;
    /**
     * Chooses which gift button id updateGiftPosition looks up.
     */
    private boolean landscape = false;

    private ViewGroup container;
    private Context context;

    /**
     * Ticks run so far; 0 to 3 map to a batch size and delay, 4 or more end the tick chain.
     */
    private int phase = 0;
    private Handler handler;
    private Random random;
    /**
     * Stars waiting to drop, shared by all batches; showNext takes from the front.
     */
    private LinkedList<ImageView> pendingViews;
    /**
     * View id to its falling ValueAnimator, replaced by the fly AnimatorSet after a tap; entries
     * are cleared by clearViews.
     */
    private HashMap<Integer, Animator> animators;
    private int iconSize;

    private PkService pkService;
    private LoginApi loginService;
    private GiftQueryService giftService;

    public StarGiftManager(Context context, ViewGroup container) {
        this.container = container;
        this.context = context;
        // The no-arg Handler binds to the constructing thread's Looper and throws if that thread
        // has none.
        handler = new Handler();
        random = new Random();
        iconSize = ScreenUtils.dpToPx(50);
        pendingViews = new LinkedList<>();
        animators = new HashMap<>();

        initServices(context);
    }

    private void initServices(Context context) {

        // Screen size is read once; it sets the random x range and the fall distance.
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
    }

    /**
     * Position comes from getLocationInWindow; if the button is missing the previous giftX/giftY
     * stay.
     */
    private void updateGiftPosition() {
        View btnGiftView;
        if (landscape) {
            btnGiftView = container.findViewById(R.id.btn_gift_landscape);
        } else {
            btnGiftView = container.findViewById(R.id.btn_gift);
        }

        if (btnGiftView != null) {
            int[] loc = new int[2];
            btnGiftView.getLocationInWindow(loc);
            giftX = loc[0];
            giftY = loc[1];
        }
    }

    /**
     * started stops a second start from scheduling a second tick chain. stop resets it.
     */
    public void start() {
        if (started) return;
        started = true;
        // The first tick runs after the phase 0 delay of 15 s.
        scheduleTick();
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(showNext);
            handler.removeCallbacks(tick);
        }
        // Resetting phase makes the next start repeat the same schedule from the 2-star batch.
        phase = 0;
        started = false;
        clearViews();
    }

    private void clearViews() {
        // Cancels every stored animator and removes its view, then drops the entry through the
        // iterator; this fly end listener does not touch the map, so cancelling inside the loop is
        // safe for the iteration.
        Iterator<Map.Entry<Integer, Animator>> iterator = animators.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Animator> next = iterator.next();
            int viewId = next.getKey();
            Animator animator = next.getValue();
            animator.cancel();
            View view = container.findViewById(viewId);
            if (view != null) {
                container.removeView(view);
            }
            iterator.remove();
        }
        if (!pendingViews.isEmpty()) {
            pendingViews.clear();
        }
    }

    /**
     * Delay comes from the current phase, 15000 ms at phase 0.
     */
    private void scheduleTick() {
        handler.postDelayed(tick, getTickInterval());
    }

    /**
     * From start: tick at 15 s adds 2, then 105 s later adds 3, 180 s later adds 4, 600 s later
     * adds 7; at phase 4 the delay is -1 and the chain stops.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            spawnStars();
            // Posted every tick so a new batch begins dropping right away.
            handler.post(showNext);
            phase++;
            int tt = getTickInterval();
            if (tt == -1) {
                // The chain ends by not reposting.
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, tt);
            }
        }
    };

    /**
     * The icon URL is looked up once per batch; an empty URL falls back to the bundled star
     * drawable.
     */
    private void addStars(int count) {

        String url = getGiftUrl(140066);

        for (int i = 0; i < count; i++) {
            // Random x in [0, screenWidth - iconSize - 10); nextInt throws if that bound is not
            // positive.
            float x = random.nextInt(screenWidth - iconSize - 10);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize)));
            if (url.length() > 0) {
                ImageLoader2.loadGiftImage(context, url, imageView);
            } else {
                imageView.setImageResource(R.drawable.pk_star_gift);
            }
            imageView.setX(x);
            imageView.setY(-iconSize);
            // The generated id keys animators and lets clearViews find the view again.
            imageView.setId(ViewIdGenerator.nextViewId());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (loginService.isLoggedIn()) {
                        // Unclickable after one tap so PkService is notified once per star.
                        view.setClickable(false);
                        pkService.onPkState(1);
                        try {
                            // A failed cast is logged and the star does not fly.
                            ValueAnimator valueAnimator = (ValueAnimator) animators.get(view.getId());
                            if (valueAnimator != null) {
                                valueAnimator.cancel();
                            }
                            flyToGift(view);
                        } catch (ClassCastException e) {
                            Logger.error(this, "onclick star exception %s ", e.toString());
                        }
                    } else {
                        // Without login a dialog offers the login screen; the star keeps falling
                        // and stays clickable.
                        new CommonDialog(context).showOkCancelDialog(ResourceUtil.getString3(R.string.pk_star_gift_err_message), true, new CommonDialog.OnOkCancelListener() {
                            @Override
                            public void onOk2() {
                                ActivityNavigator.openLogin(context);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            });

            pendingViews.add(imageView);
        }
    }

    /**
     * Drops one star every 2 s until the queue is empty: a batch of 3 drops at 0, 2 and 4 s, and
     * the run at 6 s stops the chain.
     */
    private Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (pendingViews.isEmpty()) {
                handler.removeCallbacks(this);
            } else {
                dropStar(pendingViews.pollFirst());
                handler.postDelayed(this, 2000);
            }
        }
    };

    private void spawnStars() {
        int starCount = getStarCount();
        addStars(starCount);
    }

    /**
     * Returns the gift's effect URL, or an empty string when the service finds no gift, which
     * addStars treats as the local drawable case.
     */
    private String getGiftUrl(int giftId) {
        int giftPosition = 11;
        GiftInfo giftInfo = giftService.findGiftByPosition(giftId, giftPosition);

        if (giftInfo != null) {
            return giftInfo.getEffectUrl();
        }
        return "";
    }

    /**
     * Read only when a star is tapped, so a change affects the next fly.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Delay in ms from this tick to the next, chosen by phase; -1 once phase passes 3.
     */
    private int getTickInterval() {
        if (phase == 0) {
            return 15000;
        } else if (phase == 1) {
            // 15 + 90
            return 105000;
        } else if (phase == 2) {
            // 15 + 90 + 75
            return 180000;
        } else if (phase == 3) {
            // 15 + 90 + 75 + 420
            return 600000;
        }
        return -1;
    }

    private int getStarCount() {
        if (phase == 0) {
            // 启动直接投放2个
            return 2;
        } else if (phase == 1) {
            // 从分批投放3个星星
            return 3;
        } else if (phase == 2) {
            // 从分批投放4个星星
            return 4;
        } else if (phase == 3) {
            // 从分批投放7个星星
            return 7;
        }
        // The tick chain stops before phase 4 can request a batch.
        return 0;
    }

    private void dropStar(final ImageView view) {

        // Guards against a null view being queued.
        if (view == null) {
            return;
        }

        container.addView(view);

        float startTranslationY = view.getTranslationY();
        // Falls screenHeight over 5 s; there is no end listener, so the view stays added until a
        // tap's fly or clearViews removes it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startTranslationY, startTranslationY + screenHeight);
        valueAnimator.setTarget(view);
        animators.put(view.getId(), valueAnimator);
        valueAnimator.setDuration(5000).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
            }
        });
    }

    /**
     * Same path as the floating gifts: fade to 0.3 and move to the button over 2 s, with no
     * lower-screen clamp on the target y.
     */
    private void flyToGift(final View view) {
        updateGiftPosition();
        float startX = view.getX();
        float startY = view.getY();
        float endX = giftX;
        float endY = giftY;
        // Target is offset by half the view size plus 25 px right and 20 px up from the button
        // position.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", startX, endX - view.getWidth() / 2 + 25);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", startY, endY - view.getHeight() / 2 - 20);
        ObjectAnimator animatorGone = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY).with(animatorGone);
        animatorSet.setDuration(2000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                AnimatorSet holder = (AnimatorSet) animation;
                ArrayList<Animator> childAnimations = holder.getChildAnimations();
                ObjectAnimator xAnimator = (ObjectAnimator) childAnimations.get(0);
                View view = (View) xAnimator.getTarget();
                // Only the view is removed; its map entry stays until clearViews.
                container.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Replaces the fall entry so clearViews cancels the fly too.
        animators.put(view.getId(), animatorSet);
        animatorSet.start();
    }
}

/*
 * Drops tappable gift-packet icons down a container in batches driven by packet configs from the
 * PK component's onFlowPacket callback. Each config queued by enqueueConfig brings its own icon
 * views, and a main-thread Handler drops one of them every 2 seconds until the config's show count
 * is used up. busy, remaining and currentConfig are shared by startNext, showNext and
 * onDropFinished, so only one config drops at a time while later ones wait in pendingConfigs. A
 * logged-in tap reports the packet, consumes a gift after 200 ms, and flies the icon toward the
 * gift button; stop cancels pending drops and clears every view, animator and queue.
 */
package com.yy.a.velrilor.channel.channelpk.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.app.velrilor.basesdk.pk.bean.PkFloatGiftConfig;
import com.yy.app.velrilor.basesdk.pk.bean.PkFlowPacketResponse;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ViewIdGenerator;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * 掉落礼物效果管理类
 */
public class FloatingGiftManager {

    /**
     * Last window position of the gift button, refreshed on each fly; both stay 0 if the button is
     * never found.
     */
    private float giftX = 0;
    private float giftY = 0;

    private ViewGroup container;
    private Context context;

    private Random random;
    private Handler handler;

    private PkActivityCallback pkService;
    private LoginApi loginService;
    private GiftQueryService giftService;
    private ChannelService channelService;

    private int screenWidth;
    private int screenHeight;
    private int iconSize;
    /**
     * Views still to drop for currentConfig: set from getShowNum in startNext, decremented per
     * drop by showNext, zeroed by stop.
     */
    private int remaining;

    /**
     * Kept true from startNext until onDropFinished, so a config enqueued mid-run waits its turn.
     */
    private boolean busy;     //忙碌状态
    private boolean skipAnimation = false;    //跳过动画， 直接移除view
    private PkFloatGiftConfig currentConfig;   //当前配置

    /**
     * Views built by addGiftViews in the same order as their configs are queued, so the front
     * views always belong to the config being dropped.
     */
    private LinkedList<ImageView> pendingViews;
    private LinkedList<PkFloatGiftConfig> pendingConfigs;
    /**
     * Type to config map from the last successful response; it stays null until then, and
     * showConfig fetches instead of reading it while it is null.
     */
    private Map<Integer, PkFloatGiftConfig> giftConfigs;
    /**
     * Keyed by view id: first the falling ValueAnimator, then the fly AnimatorSet after a tap, so
     * clearAll can cancel whichever is live.
     */
    private HashMap<Integer, Animator> animators;
    /**
     * View id to its config so a tap can find the packet id; entries go on tap, on a natural fall
     * end and in clearAll.
     */
    private Map<Integer, PkFloatGiftConfig> viewConfigs;

    public FloatingGiftManager(Context context, ViewGroup container) {
        this.container = container;
        this.context = context;
        // Bound to the main looper, so showNext and the delayed consumeGift run on the UI thread
        // whatever thread builds this object.
        handler = new Handler(Looper.getMainLooper());
        random = new Random();
        iconSize = ScreenUtils.dpToPx(50);
        pendingViews = new LinkedList<>();
        pendingConfigs = new LinkedList<>();
        animators = new HashMap<>();
        viewConfigs = new HashMap<>();

        initServices(context);

        // The -1 request loads the whole config map at once; the response's packet id then picks
        // which config to queue.
        requestConfig(-1);  //直接拉取配置
    }

    private void initServices(Context context) {

        // Screen size is read once here in pixels; it drives both the random x range and the fall
        // distance.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        pkService = ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback.class);
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    /**
     * Zeroing remaining and clearing busy lets the next enqueueConfig start a fresh run after the
     * pending showNext is removed.
     */
    public void stop() {
        remaining = 0;
        busy = false;
        handler.removeCallbacks(showNext);
        clearAll();
    }

    //类型变动
    public void onGiftType(int type) {
        // Type 3 never drops anything; every other type goes to showConfig.
        if (type == 3) return;
        showConfig(type);
    }

    /**
     * A type missing from the cached map yields null, which enqueueConfig ignores.
     */
    private void showConfig(int type) {
        if (giftConfigs == null) {
            requestConfig(type);
        } else {
            enqueueConfig(giftConfigs.get(type));
        }
    }

    /**
     * Builds getShowNum icons, each parked one icon height above the top edge at a random x in [0,
     * screenWidth - iconSize - 10); with width 1080 and a 150 px icon, x falls in 0..919.
     */
    private void addGiftViews(PkFloatGiftConfig config) {

        for (int i = 0; i < config.getShowNum(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
            imageView.setId(ViewIdGenerator.nextViewId());
            imageView.setOnClickListener(clickListener);
            ImageLoader2.loadGiftImage(context, config.getIconUrl(), imageView);
            // Random.nextInt throws IllegalArgumentException when the bound is not positive, i.e.
            // when the screen is narrower than iconSize + 11 px.
            float x = random.nextInt(screenWidth - iconSize - 10);
            imageView.setX(x);
            imageView.setY(-iconSize);
            pendingViews.add(imageView);
            viewConfigs.put(imageView.getId(), config);
        }
    }

    /**
     * On success the whole map is cached and the config for the response's packet id is queued;
     * onError does nothing, so nothing drops until a later request succeeds.
     */
    ErrorAwareCallback<PkFlowPacketResponse> configCallback = new ErrorAwareCallback<PkFlowPacketResponse>() {
        @Override
        public void onSuccess(PkFlowPacketResponse response) {
            giftConfigs = response.getConfigMap();
            int type = response.getPacketId();
            PkFloatGiftConfig config = response.getConfigMap().get(type);
            enqueueConfig(config);
        }

        @Override
        public void onError(int code, String errMsg) {

        }
    };

    private void requestConfig(int type) {
        pkService.onFlowPacket(configCallback, type);
    }

    /**
     * Called only after a config was added or both queues were seen non-empty, so pollFirst
     * returns a config here.
     */
    private void startNext() {
        if (busy) return;
        busy = true;
        currentConfig = pendingConfigs.pollFirst();
        remaining = currentConfig.getShowNum();
        handler.post(showNext);
    }

    /**
     * Each run drops one view and reschedules itself 2 s later; with showNum 3 drops happen at 0,
     * 2 and 4 s and the run at 6 s sees 0 and calls onDropFinished.
     */
    Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (remaining == 0) {
                onDropFinished();
                return;
            }
            dropGift(pendingViews.pollFirst());
            remaining--;
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Adds the view and slides its translationY down by screenHeight over the config's showTime
     * seconds, enough to take it from above the top edge to below the bottom.
     */
    private void dropGift(final ImageView view) {

        container.addView(view);

        float startTranslationY = view.getTranslationY();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startTranslationY, startTranslationY + screenHeight);
        valueAnimator.setTarget(view);
        animators.put(view.getId(), valueAnimator);
        // showTime is in seconds, so it is scaled to milliseconds.
        valueAnimator.setDuration(currentConfig.getShowTime() * 1000).start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            // Cancel is followed by onAnimationEnd; this flag keeps a cancelled fall, from a tap
            // or clearAll, from removing a view the fly animation now owns.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fall that runs to its end removes the view and both of its map entries.
                if (!cancelled) {
                    container.removeView(view);
                    animators.remove(view.getId());
                    viewConfigs.remove(view.getId());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The next config starts only when both queues still hold work; otherwise the manager idles
     * until enqueueConfig calls startNext.
     */
    private void onDropFinished() {
        busy = false;

        if (pendingViews.isEmpty() || pendingConfigs.isEmpty()) {
            return;
        }
        startNext();
    }

    private void clearAll() {

        // Each entry is removed before cancel, so a fly set's onAnimationEnd, fired by cancel,
        // finds no entry to remove and does not disturb this iteration.
        Iterator<Map.Entry<Integer, Animator>> iterator = animators.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Animator> next = iterator.next();
            int viewId = next.getKey();
            Animator animator = next.getValue();
            iterator.remove();
            animator.cancel();
            // Only ids are stored, so the view is looked up in the container and may already be
            // gone.
            View view = container.findViewById(viewId);
            if (view != null) {
                container.removeView(view);
            }
        }

        if (!pendingViews.isEmpty()) {
            pendingViews.clear();
        }
        if (!pendingConfigs.isEmpty()) {
            pendingConfigs.clear();
        }
        viewConfigs.clear();
    }

    /**
     * Null configs are dropped; otherwise the config and its views are queued and a run starts
     * unless one is busy.
     */
    private void enqueueConfig(PkFloatGiftConfig config) {
        if (config == null) {
            return;
        }
        pendingConfigs.add(config);
        addGiftViews(config);
        startNext();
    }

    /**
     * Moves the tapped view to the gift button over 2 s while fading alpha from 1 to 0.3.
     */
    private void flyToGift(View view) {

        updateGiftPosition();
        float startX = view.getX();
        float startY = view.getY();
        float endX = giftX;
        float endY = giftY;

        // A button above 70% of the screen height sends the view to the bottom edge instead: with
        // height 2000 a button at y 1200 gives endY 2000, one at 1800 is kept.
        if (0.7 * screenHeight > endY) {
            endY = screenHeight;
        }

        // Targets offset by half the view size: width 150 and giftX 900 give 900 - 75 + 25 = 850;
        // height 150 and endY 2000 give 2000 - 75 - 20 = 1905.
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

                // The view is taken from the first child, which is animatorX as added by play.
                AnimatorSet holder = (AnimatorSet) animation;
                ArrayList<Animator> childAnimations = holder.getChildAnimations();
                ObjectAnimator xAnimator = (ObjectAnimator) childAnimations.get(0);
                View view = (View) xAnimator.getTarget();
                container.removeView(view);
                // The viewConfigs entry was already removed by the tap, so only the animator entry
                // is left to drop here.
                animators.remove(view.getId());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Replaces the fall animator under the same id so clearAll also cancels a fly in progress.
        animators.put(view.getId(), animatorSet);
        animatorSet.start();
    }


    private void updateGiftPosition() {
        // Coordinates come from getLocationInWindow; a missing button leaves the previous position
        // in place.
        View btnGiftView = container.findViewById(R.id.btn_gift);
        if (btnGiftView != null) {
            int[] loc = new int[2];
            btnGiftView.getLocationInWindow(loc);
            giftX = loc[0];
            giftY = loc[1];
        }
    }

    /**
     * One listener serves every icon.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Reported on every tap, logged in or not.
            HiidoReporter.reportEvent("clickactivityfloatinggiftbag");
            if (loginService.isLoggedIn()) {
                // Unclickable after one tap, so the report and consumeGift happen once per icon.
                view.setClickable(false);
                // Removing the entry both fetches the packet id and ensures the config is used
                // once for this view.
                pkService.onActivityTick(viewConfigs.remove(view.getId()).getPacketId());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int giftPosition = 11;
                        giftService.consumeGift(loginService.getUid(), giftPosition);
                    }
                }, 200);

                // With skipAnimation set the view is removed at once; otherwise the fall is
                // cancelled and the fly starts from where the view is now.
                if (skipAnimation) {
                    container.removeView(view);
                } else {
                    try {
                        ValueAnimator valueAnimator = (ValueAnimator) animators.get(view.getId());
                        if (valueAnimator != null) {
                            valueAnimator.cancel();
                        }
                        flyToGift(view);
                    } catch (ClassCastException e) {
                        Logger.error(this, "onclick star exception %s ", e.toString());
                    }
                }
            } else {
                // Without login a dialog offers the login screen; the icon stays clickable and
                // keeps falling.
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
    };

}

/*
 * Plays a falling red-envelope shower over the layout and starts queued (uid, duration) requests
 * one at a time. The path runs enqueue, showNext, PendingStart, start2, then setupRunnable on a
 * worker thread that builds ten envelopes. dropRunnable on the main thread drops them one by one
 * at computed gaps, and finishRunnable then reports the catch count, shows RedPacketDialog if any
 * were caught and schedules the next queued shower 20 s later. isBusy marks a scheduled start and
 * isRunning a shower in progress; enqueue starts nothing while either is set. Tapped envelopes
 * stop falling and play a prize animation.
 */
package com.yy.a.velrilor.channel.channelpk.activity.redpackage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.activity.RedPacketDialog;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ViewIdGenerator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("UseSparseArrays")
public class SpringRedPackageView extends RelativeLayout {

    /**
     * Gaps in ms between successive drops, filled by computeDelays and walked by dropRunnable
     * through delayIndex.
     */
    private long[] delays;
    /**
     * totalDuration is half the requested duration, in ms; fallDuration is how long one envelope
     * takes to fall.
     */
    private long fallDuration, totalDuration;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * lastEnvelopeId is the id of the tenth envelope, used to end the shower early on a full
     * catch.
     */
    private int collectedCount, lastEnvelopeId;
    private long anchorUid;

    private int delayIndex = 0;
    /**
     * Window position of this view taken in start2; x offsets each envelope and y is where the
     * fall starts.
     */
    private int[] location = new int[2];

    /**
     * End time of the previous shower; 0 means none has run, so enqueue applies no wait.
     */
    private long lastShownTime = 0;

    private Random random = new Random();
    private LinkedList<ImageView> envelopes = new LinkedList<>();
    /**
     * Keyed by envelope view id so the click handler and stop can cancel a single fall.
     */
    private HashMap<Integer, Animator> animators = new HashMap<>();
    /**
     * Queued (anchor uid, duration) pairs; start2 treats duration as seconds.
     */
    private LinkedList<Pair<Long, Float>> pendingQueue = new LinkedList<>();
    private AtomicBoolean isBusy = new AtomicBoolean(false);
    private HandlerThread handlerThread = new HandlerThread("RED_ENVELOPE_VIEW");
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private SVGAParser svgaParser;

    private Runnable setupRunnable = new Runnable() {
        @Override
        public void run() {
            createEnvelopes();
            // Dropping is posted back to the main thread, where the envelopes are added and
            // animated.
            mainHandler.post(dropRunnable);
        }
    };

    private Runnable dropRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list means all ten are down; finishing waits one more fallDuration so the
            // last envelope can reach the bottom.
            if (envelopes.isEmpty()) {
                mainHandler.removeCallbacks(this);
                mainHandler.postDelayed(finishRunnable, fallDuration);
            } else {
                ImageView envelope = envelopes.pollFirst();
                dropEnvelope(envelope);
                // After the tenth drop, delays[9] is used; computeDelays never sets it, so it is 0
                // and the run that finds the list empty follows at once.
                mainHandler.postDelayed(this, delays[delayIndex]);
                delayIndex++;
            }
        }
    };

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Read by enqueue to keep the 20 s spacing between showers.
            lastShownTime = System.currentTimeMillis();
            isRunning.set(false);
            removeAllViews();
            HiidoReporter.reportEventWithValue("liveroom_clicspringfestivalredpacket", String.valueOf(collectedCount));
            if (collectedCount > 0) {
                Logger.info("RedEnvelopeView", "onGetPrize collectedCount = %d, anchorUid = %d", collectedCount, anchorUid);
                // The context must be a FragmentActivity or this cast throws.
                RedPacketDialog.show(((FragmentActivity) getContext()), collectedCount, anchorUid);
            }
            // Starts the next queued shower after 20 s, or clears isBusy when the queue is empty.
            showNext(20000);
        }
    };

    public SpringRedPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Started here so that workHandler has a looper before any start2.
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        svgaParser = new SVGAParser(context);
    }

    public SpringRedPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void enqueue(long uid, float duration) {
        pendingQueue.add(new Pair(uid, duration));
        // While a start is scheduled or a shower is running, the request just waits in the queue,
        // and finishRunnable picks it up later.
        if (!isBusy.get() && !isRunning.get()) {
            // keep at least 20 seconds between two showers
            long delay = 0;
            // Example: the last shower ended 5000 ms ago, so delay = 20000 - 5000 = 15000 ms.
            if (lastShownTime != 0 && System.currentTimeMillis() - lastShownTime <= 20000) {
                delay = 20000 - (System.currentTimeMillis() - lastShownTime);
            }
            showNext(delay);
        }
    }


    public void start2(long uid, float duration) {
        isRunning.set(true);
        getLocationInWindow(location);
        anchorUid = uid;
        collectedCount = 0;
        // Example: duration 20 gives totalDuration 10000 ms and fallDuration 10000 / 10 * 5 = 5000
        // ms; the division comes first, so 10005 also gives 5000.
        totalDuration = (long) ((duration / 2) * 1000);
        fallDuration = totalDuration / 10 * 5;
        delays = new long[10];
        delayIndex = 0;
        lastEnvelopeId = 0;
        computeDelays();
        workHandler.post(setupRunnable);
    }


    private PendingStart pendingTask;

    private class PendingStart implements Runnable {
        private Pair<Long, Float> pair;

        PendingStart(Pair<Long, Float> pair) {
            this.pair = pair;
        }

        @Override
        public void run() {
            start2(pair.first, pair.second);
            // isBusy is cleared only after start2 has set isRunning, so enqueue never sees both
            // flags false during the handoff.
            isBusy.set(false);
        }
    }

    private void showNext(long delay) {
        if (!pendingQueue.isEmpty()) {
            Pair<Long, Float> pair = pendingQueue.poll();
            if (pair != null) {
                isBusy.set(true);
                pendingTask = new PendingStart(pair);
                // Posted through the view's own queue, which is why stop removes it with the
                // view's removeCallbacks.
                postDelayed(pendingTask, delay);
            }
        } else {
            isBusy.set(false);
        }
    }

    private void computeDelays() {
        // Example: totalDuration 10000 gives unit 1111, longTimeDelay 499 and min (10000 - 998) /
        // 7 = 1286, so seven gaps of 1286 and two of 499 add up to 10000.
        long unitDuration = (long) (totalDuration / 9f);
        long longTimeDelay = (long) (unitDuration * 0.45);
        long min = (totalDuration - (2L * longTimeDelay)) / 7L;
        // two randomly picked gaps use the special delay, the rest share the remaining time
        int[] longTimeRange = new int[2];
        // The two picks can coincide; then only one gap gets longTimeDelay, e.g. 499 + 8 × 1286 =
        // 10787 ms.
        longTimeRange[0] = random.nextInt(9);
        longTimeRange[1] = random.nextInt(9);
        for (int i = 0; i < 9f; i++) {
            if (i == longTimeRange[0] || i == longTimeRange[1]) {
                delays[i] = longTimeDelay;
            } else {
                delays[i] = min;
            }
        }
    }

    public void stop() {
        workHandler.removeCallbacks(setupRunnable);
        mainHandler.removeCallbacks(dropRunnable);
        mainHandler.removeCallbacks(finishRunnable);
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
        }
        // Cancelling each fall; envelopes not yet dropped are discarded by the clear below.
        for (Map.Entry<Integer, Animator> entry : animators.entrySet()) {
            entry.getValue().cancel();
        }
        animators.clear();
        envelopes.clear();
        removeAllViews();
    }

    private void dropEnvelope(ImageView envelope) {
        if (envelope == null) {
            return;
        }
        addView(envelope);
        // Moves translationY linearly from the window y to 100 px below the view's height over
        // fallDuration.
        ValueAnimator transAnim = ValueAnimator.ofFloat(location[1], getHeight() + 100);
        transAnim.setTarget(envelope);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                envelope.setTranslationY((Float) value);
            }
        });

        transAnim.setInterpolator(new LinearInterpolator());
        animators.put(envelope.getId(), transAnim);
        transAnim.setDuration(fallDuration).start();
    }

    private void createEnvelopes() {
        int envelopeWidth = ScreenUtils.dpToPx(getContext(), 83f);
        int envelopeHeight = ScreenUtils.dpToPx(getContext(), 65f);
        for (int i = 0; i < 10; i++) {
            // random horizontal start position
            int xOffset = random.nextInt(getWidth() - envelopeWidth - 50);
            ImageView envelope = new ImageView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(envelopeWidth, envelopeHeight);
            envelope.setLayoutParams(new ViewGroup.LayoutParams(params));
            envelope.setImageResource(R.drawable.icon_spring_red_package);
            envelope.setScaleType(ImageView.ScaleType.FIT_XY);
            envelope.setX(location[0] + xOffset);
            envelope.setY(0);
            // some envelopes are tilted by -45 degrees
            envelope.setRotation(random.nextInt(10) <= 5 ? -45 : 0);
            envelope.setId(ViewIdGenerator.nextViewId());
            envelope.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View envelope) {
                    // The catch counts only when checkLogin returns false; making the envelope
                    // unclickable stops one envelope from being counted twice.
                    if (!LoginGuard.checkLogin(getContext())) {
                        envelope.setClickable(false);
                        // Cancelling the fall leaves the envelope where it was tapped, so the X
                        // and Y read next place the prize effect there.
                        animators.get(envelope.getId()).cancel();
                        collectedCount++;
                        float[] position = new float[]{envelope.getX(), envelope.getY()};
                        showPrizeEffect(position, collectedCount, envelope);
                    }
                }
            });
            if (i == 9) {
                lastEnvelopeId = envelope.getId();
            }
            envelopes.add(envelope);
        }
    }

    private void showPrizeEffect(float[] position, int count, View envelope) {
        int prizeViewSize = ScreenUtils.dpToPx(getContext(), 63f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(prizeViewSize, prizeViewSize);
        SVGAImageView svgaView = new SVGAImageView(getContext());
        svgaView.setFillMode(SVGAImageView.FillMode.Backward);
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setLayoutParams(params);
        // The prize view sits 11 dp right of and 44 dp above the envelope's position.
        svgaView.setX(position[0] + ScreenUtils.dpToPx(getContext(), 11f));
        svgaView.setY(position[1] - ScreenUtils.dpToPx(getContext(), 44f));
        svgaView.setId(ViewIdGenerator.nextViewId());
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                removeView(svgaView);
                removeView(envelope);
                // the last envelope of a full catch ends the shower at once
                if (lastEnvelopeId == envelope.getId() && count == 10) {
                    // Removing before posting makes sure finishRunnable runs once, not again when
                    // its delayed post comes due.
                    mainHandler.removeCallbacks(finishRunnable);
                    mainHandler.post(finishRunnable);
                }
            }

            @Override
            public void onStep(int i, double v) {
                //NoOp
            }

            @Override
            public void onPause() {
                //NoOp
            }
        });
        svgaView.setClickable(false);
        addView(svgaView);
        // The asset name follows the catch number, so the nth catch plays red_package_n, with n
        // from 1 to 10.
        svgaParser.parse("red_package_" + count, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Parsing completes later, so the context is checked again before playback.
                if (getContext() != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }
            }

            @Override
            public void onError() {
                removeView(svgaView);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the worker looper once the view leaves the window.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

}

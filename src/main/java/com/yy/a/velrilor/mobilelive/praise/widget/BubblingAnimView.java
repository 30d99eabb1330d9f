/*
 * Overlays a transparent SurfaceView on top of the layout and floats "bubble" sprites built from
 * incoming bitmaps. Image URLs are loaded into bitmaps, and addBitmap queues them in bitmapQueue.
 * A 300 ms RxJava timer then turns one queued bitmap per tick into a sprite in activeSprites,
 * capped at MAX_BUBBLE_NUM. A separate AnimationThread draws a snapshot of the active sprites each
 * frame and moves finished ones into cachedSprites for reuse. The surface callbacks start and stop
 * that thread and toggle surfaceReady, which the drawing loop checks before touching the surface.
 * Visibility and window attach or detach decide whether the surface is recreated and whether the
 * animation is stopped.
 */
package com.yy.a.velrilor.mobilelive.praise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.utils.thread.LoopThread;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Draw anim with SurfaceView.
 */
public class BubblingAnimView extends RelativeLayout implements ImageLoader2.BitmapCallback {
    private static final int BUBBLE_WIDTH = DisplayUtils.dip2px(30);
    private static final int BUBBLE_HEIGHT = DisplayUtils.dip2px(30);
    private static final int MAX_BUBBLE_NUM = 20;
    private static final int MAX_MESSAGES_NUM = 500;
    private static final int BUBBLE_TIMEOUT_MIN = 3000;
    private static final int BUBBLE_TIMEOUT_MAX = 5000;
    private static final String TAG = "BubbleAnimView";

    /**
     * True while the view is shown; addBitmap and emitBubble drop their work while it is false.
     */
    private boolean shown;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private float baseAlpha = 1.0f;
    private final Random random = new Random();
    // Cache bubble sprites.
    private final List<BubbleSprite> cachedSprites = new LinkedList<>();
    // Current active bubble sprites.
    private final List<BubbleSprite> activeSprites = new ArrayList<>(MAX_BUBBLE_NUM);
    // Received drawable updates.
    private Queue<PendingBitmap> bitmapQueue = new ConcurrentLinkedQueue<>();
    // Timer.
    private Disposable timer;
    private AnimationThread animThread;

    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    private boolean attached = false;
    /**
     * Atomic because the surface callbacks write it and the animation thread reads it.
     */
    private final AtomicBoolean surfaceReady = new AtomicBoolean(false);

    public BubblingAnimView(Context context) {
        this(context, null);
    }

    public BubblingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubblingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recreates the surface when shown, stops the animation when hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        // surfaceView stays null until the view is attached, so visibility changes made before
        // that only affect the layout itself.
        super.setVisibility(visibility);
        if (null != surfaceView) {
            if (visibility == View.VISIBLE) {
                recreateSurface();
                shown = true;
            } else {
                surfaceView.setVisibility(View.GONE);
                // Hiding keeps the sprite cache and the thread; only the active sprites and the
                // pending bitmaps are dropped.
                stopBubbleAnimation(false);
                shown = false;
            }
        }
    }

    // A bitmap waiting to be turned into a bubble.
    private class PendingBitmap {
        Bitmap bitmap;

        public PendingBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private class AnimationThread extends LoopThread {
        private final ArrayList<BubbleSprite> sprites;
        private int spriteCount;

        public AnimationThread() {
            super("BubbleAnimView.AnimationThread");

            sprites = new ArrayList<>(MAX_BUBBLE_NUM);
            spriteCount = 0;
        }

        /**
         * Called repeatedly by the loop thread with the elapsed time, which each sprite uses to
         * advance.
         */
        @Override
        protected void drawFrame(long elapseMs) {
            // Idle frames are skipped only when the view is hidden and there is nothing to draw,
            // so bubbles already in flight can finish after a hide.
            if ((getVisibility() != View.VISIBLE) && (0 == spriteCount) && (activeSprites.size() == 0)) {

                return;
            }

            if (!surfaceReady.get()) {

                return;
            }

            Surface surface = surfaceHolder.getSurface();
            if ((null == surface) || (!surface.isValid())) {

                return;
            }

            Canvas canvas = surfaceHolder.lockCanvas();
            if (null == canvas) {

                return;
            }

            try {
                sprites.clear();

                // The active list is copied under its lock, so drawing runs without blocking
                // emitBubble, which adds sprites from the timer thread.
                synchronized (activeSprites) {
                    if (activeSprites.size() > 0) {
                        sprites.addAll(activeSprites);
                    }

                    spriteCount = sprites.size();
                }

                int size = sprites.size();
                // The canvas is cleared to transparent each frame because the surface is
                // translucent and sits on top of other views.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (int i = 0; i < size; i++) {
                    BubbleSprite sprite = sprites.get(i);
                    if (null == sprite) {
                        continue;
                    }

                    // Advance
                    boolean finished = sprite.draw(canvas, elapseMs);
                    if (!finished) {
                        // Keep only finished sprites in the list.
                        sprites.set(i, null);
                    }
                }

            } catch (Throwable e) {
                Logger.info(this, e);

            } finally {
                // The locked canvas is always released, even after surfaceDestroyed has cleared the flag.
                if (null != canvas) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Throwable t) {
                        Logger.error(TAG, "unlockCanvasAndPost failed.", t);
                    }
                }
            }

            /*
             * move the finished sprites into the cache and out of the active list
             */
            if (sprites.size() > 0) {
                synchronized (cachedSprites) {
                    for (int i = 0; i < sprites.size(); i++) {
                        BubbleSprite sprite = sprites.get(i);
                        if ((null != sprite) && (cachedSprites.size() < MAX_BUBBLE_NUM)) {
                            cachedSprites.add(sprite);
                        }
                    }
                }

                synchronized (activeSprites) {
                    activeSprites.removeAll(sprites);
                }
            }
        }
    }

    private Bitmap createBubbleBitmap(Drawable drawable) {
        // Random width & height.
        float scale = 1.0f - ((float) (random.nextInt(5) - 3)) / 10.0f;
        int width = (int) ((float) BUBBLE_WIDTH * scale * 1.1f);
        int height = (int) ((float) BUBBLE_HEIGHT * scale * 1.1f);
        // Random rotation.
        float rotation = (float) random.nextInt(30) - 15.0f;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(rotation, (float) bitmap.getWidth()/2.0f, (float) bitmap.getHeight()/2.0f);
        // The drawable spans 5% to 90% of each side, leaving a margin so the rotated image is less
        // likely to be clipped at the corners.
        drawable.setBounds((int) ((float) bitmap.getWidth() * 0.05f), (int) ((float) bitmap.getHeight() * 0.05f),
                (int) ((float) bitmap.getWidth() * 0.90f), (int) ((float) bitmap.getHeight() * 0.90f));
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Create surface
     */
    private void createSurface() {
        surfaceView = new SurfaceView(getContext());
        surfaceHolder = surfaceView.getHolder();
        // set surface  transparent
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Stop old animation thread.
                if (null != animThread) {
                    animThread.quit();
                }

                synchronized (activeSprites) {
                    activeSprites.clear();
                }

                // Start new animation thread.
                animThread = new AnimationThread();
                animThread.start();
                surfaceReady.set(true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The flag is cleared first so that drawFrame stops locking the canvas before the
                // thread is told to quit.
                surfaceReady.set(false);
                Logger.info(TAG, "surfaceDestroyed");
                // This callback is removed, so a later surface comes only from a new SurfaceView
                // built by createSurface.
                surfaceHolder.removeCallback(this);
                if (null != animThread) {
                    animThread.quit();
                }

                animThread = null;
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginRight;
        layoutParams.bottomMargin = marginBottom;
        surfaceView.setZOrderOnTop(true);

        addView(surfaceView, layoutParams);
    }

    /**
     * Reset surface
     */
    public void recreateSurface() {
        // A surface is rebuilt only when one exists and is not currently ready.
        if ((!surfaceReady.get()) && (null != surfaceView)) {
            removeView(surfaceView);
            createSurface();
        }
    }

    private void startSurface() {
        if (isInEditMode()) {
            // Don't run the code in graphics editor mode
            return;
        }

        if (null != surfaceView) {
            removeView(surfaceView);
        }
        createSurface();
        shown = true;
    }

    /**
     * @return true if bubble animation is running.
     */
    private synchronized boolean startTimer() {
        // Synchronized with addBitmap and stopTimer so that two timers are not started and the
        // queue is not cleared mid-check.
        if (VISIBLE != getVisibility()) {
            // If invisible, do nothing.
            return false;
        }

        // When bitmap queue is empty, stop timer and this method will be called
        // later when a new bitmap is arrived.
        if (bitmapQueue.isEmpty()) {
            stopTimer();
        } else {
            if ((null == timer) || timer.isDisposed()) {
                // Observable.interval runs on RxJava's computation scheduler by default, so
                // emitBubble runs off the main thread.
                Observable.interval(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            timer = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            emitBubble();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "Bubble timer error.", e);
                            timer = null;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            }

            return true;
        }

        return false;
    }

    private synchronized void stopTimer() {
        if (null != timer) {
            timer.dispose();
            timer = null;
        }

        // Stopping the timer also throws away bitmaps that were not yet emitted.
        bitmapQueue.clear();
    }

    /**
     * Set alpha for all bubble sprites.
     */
    public void setBaseAlpha(float alpha) {
        baseAlpha = alpha;
    }

    /**
     * With clear set to false (hide or detach), the sprite cache and the draw thread are kept.
     * With true, the cache is emptied and the thread is quit as well.
     */
    public void stopBubbleAnimation(boolean clear) {
        Logger.info(TAG, "stopBubbleAnimation, clear cache: " + clear);
        if (clear) {
            synchronized (cachedSprites) {
                cachedSprites.clear();
            }
        }

        synchronized (activeSprites) {
            activeSprites.clear();
        }

        stopTimer();
        if (clear && (null != animThread)) {
            animThread.quit();
            animThread = null;
        }
    }

    /**
     * Download bitmap and draw it.
     */
    public boolean addImageUrl(String url) {
        // A URL is accepted only while at most MAX_MESSAGES_NUM bitmaps are waiting; the loaded
        // bitmap arrives later in onBitmap.
        if ((!CollectionUtils.isEmpty(url)) && (bitmapQueue.size() <= MAX_MESSAGES_NUM)) {
            // Load bitmap and call onBitmap later.
            ImageLoader2.loadBitmapCallback(getContext(), url, this);
            return true;
        }

        return false;
    }

    /**
     * Add new bitmap to queue and start bubble animation timer.
     */
    public boolean addBitmap(Bitmap bitmap) {
        if (!shown) {
            // If not shown, do nothing.
            return false;
        }

        // Add this bitmap to queue. And launch bubble animation timer.
        synchronized (this) {
            bitmapQueue.offer(new PendingBitmap(bitmap));
            return startTimer();
        }
    }

    /**
     * Emit new bubble if active sprite count < MAX_BUBBLE_NUM.
     */
    private boolean emitBubble() {
        if (!shown) {
            // If not shown, do nothing.
            return false;
        }

        synchronized (this) {
            if (bitmapQueue.isEmpty()) {
                stopTimer();
                return false;
            }
        }

        // The bitmap is taken off the queue before the limit check, so a tick that finds
        // MAX_BUBBLE_NUM active sprites discards it.
        PendingBitmap pending = bitmapQueue.poll();

        synchronized (activeSprites) {
            if (activeSprites.size() >= MAX_BUBBLE_NUM) {
                // If active sprites reach limit, do nothing.
                return false;
            }
        }

        BubbleSprite sprite = obtainSprite(pending);
        // Lifetime is 3000 plus nextInt(2000), which is 3000 to 4999 ms, and the sprite travels
        // within the current surface size.
        sprite.start(BUBBLE_TIMEOUT_MIN + random.nextInt((BUBBLE_TIMEOUT_MAX - BUBBLE_TIMEOUT_MIN)),
                surfaceView.getWidth(), surfaceView.getHeight(), baseAlpha);

        // Add sprite to active sprite list.
        synchronized (activeSprites) {
            activeSprites.add(sprite);
        }

        return true;
    }

    /**
     * A cached sprite keeps its earlier bubble bitmap, and the pending bitmap is used only when a
     * new sprite has to be created. The cache never grows past MAX_BUBBLE_NUM, so the first cached
     * sprite that has a bitmap is removed and returned.
     */
    private BubbleSprite obtainSprite(PendingBitmap pending) {
        BubbleSprite sprite;

        synchronized (cachedSprites) {
            int count = cachedSprites.size();
            if (count > 0) {
                int checkCount = 0;
                Iterator<BubbleSprite> it = cachedSprites.iterator();
                while (it.hasNext()) {
                    sprite = it.next();
                    if (null != sprite.getBitmap()) {
                        it.remove();
                        if (count <= MAX_BUBBLE_NUM) {
                            return sprite;
                        }
                    }

                    checkCount++;
                    if (checkCount >= MAX_BUBBLE_NUM) {
                        it.remove();
                    }
                }
            }
        }

        sprite = new BubbleSprite(createBubbleBitmap(new BitmapDrawable(pending.getBitmap())));
        return sprite;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the animation but keeps the cache; attaching builds a fresh surface
        // through startSurface.
        stopBubbleAnimation(false);
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSurface();
        attached = true;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Bitmaps whose load finishes after the view is detached are ignored.
        if (attached) {
            addBitmap(bitmap);
        }
    }
}

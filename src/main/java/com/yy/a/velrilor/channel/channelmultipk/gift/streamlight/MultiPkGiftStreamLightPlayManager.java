/*
 * Schedules incoming gift broadcasts onto registered stream-light slot views and queues them while
 * every slot is busy. Queue work runs on a private HandlerThread, so pendingQueue is only touched
 * from that thread, while each slot's animation is started on the main thread. A gift equal to one
 * already on screen refreshes that slot directly; otherwise it is merged into an equal queued gift
 * or queued, with the logged-in user's own gifts at the front. Each slot reports completion
 * through PlayStateListener, which triggers the next dequeue. stop ends the worker thread.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift.streamlight;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiPkGiftStreamLightPlayManager implements PlayStateListener {
    /**
     * Registration order is priority order: playNextIfIdle fills the first idle slot in this list.
     */
    private List<MultiPkGiftStreamLightView> views = new ArrayList<>();
    private SyncList<GiftBroInfo> pendingQueue = new SyncList<>();
    private HandlerThread workerThread = new HandlerThread("MultiPkGiftStreamLightPlayManager");
    private Handler workerHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private MultiPkViewModel callback;
    private Context context;

    public MultiPkGiftStreamLightPlayManager(Context context, MultiPkViewModel callback) {
        this.context = context;
        this.callback = callback;
        workerThread.start();
        // The thread is started before this line so that its looper exists when the handler is
        // built from it.
        workerHandler = new Handler(workerThread.getLooper());
    }

    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely, available from API 18, lets messages already due run before the looper
            // ends; on older versions all pending work is dropped.
            workerThread.quitSafely();
        } else {
            workerThread.quit();
        }
    }

    public void registerView(MultiPkGiftStreamLightView view) {
        // The manager becomes the slot's listener, so a finished slide-out feeds back into
        // playNextIfIdle.
        view.setPlayStateListener(this);
        views.add(view);
    }

    public void onGiftArrived(GiftBroInfo info) {

        // 如果还没入队，有正在播放的相同礼物，就刷新正在播放的礼物
        for (MultiPkGiftStreamLightView view : views) {
            if (view.isPlaying()) {
                // Only playing slots are compared, using GiftBroInfo.equals. On a match the new
                // gift replaces the one shown in place and is never queued.
                if (info.equals(view.getCurrentPlayInfo())) {
                    view.play(info);
                    return;
                }
            }
        }
        if (workerHandler != null) {
            // Queue changes are posted rather than run here, so they all happen one after another
            // on the worker thread.
            workerHandler.post(() -> enqueueGift(info));
        }
    }

    //入队礼物信息
    private void enqueueGift(GiftBroInfo info) {

        for (int i = 0; i < pendingQueue.size(); i++) {
            GiftBroInfo inQueueGift = null;
            try {
                inQueueGift = pendingQueue.get(i);
            } catch (Exception e) {
                // A failed read is logged and that index is skipped.
                Logger.error(this, e);
            }
            if (inQueueGift != null) {
                if (inQueueGift.equals(info)) {
                    // A queued equal gift is updated only when the new combo count is higher. For
                    // example, queued 5 hits and new 8 hits leave one entry showing 8; with 5 or
                    // fewer new hits the loop continues and the gift is queued as a separate
                    // entry.
                    if (info.getGiftExpand().getComboInfo().getComboHits() > inQueueGift.getGiftExpand().getComboInfo().getComboHits()) {
                        inQueueGift.setGiftExpand(info.getGiftExpand());
                        playNextIfIdle();
                        return;
                    }
                }
            }
        }

        /**
         * 如果是自己送的礼物，放在队首
         */
        if (info.getSenderUid() == callback.getLoginUid()) {
            // When several own gifts wait, the latest one comes first, since each is pushed in
            // front of the previous.
            pendingQueue.pushFront(info);
        } else {
            pendingQueue.add(info);
        }

        // 尝试出队
        playNextIfIdle();
    }

    //出队播放空闲的坑位
    private void playNextIfIdle() {
        for (MultiPkGiftStreamLightView view : views) {
            if (view.isPlaying()) continue;
            GiftBroInfo info = pendingQueue.poll();
            if (info != null) {
                // The slot is marked busy here on the worker thread, before the main-thread post
                // runs, so a later pass cannot pick the same slot for another gift.
                view.markPlaying();
                mainHandler.post(() -> view.playWithSlideIn(info));
            }
            // At most one gift is dequeued per call, and the search stops at the first idle slot
            // even when the queue is empty.
            break;
        }
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayFinished() {
        if (workerHandler != null) {
            // Completion comes from the view's animator on the main thread, so the dequeue is
            // posted back to the worker thread to keep queue access on one thread.
            workerHandler.post(this::playNextIfIdle);
        }
    }
}

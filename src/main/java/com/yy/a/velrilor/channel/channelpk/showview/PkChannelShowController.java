/*
 * Turns incoming show events into on-screen banners, one at a time. Events are matched to a style
 * or banner by id, wrapped as tasks and handed to PkTaskQueue. Each task the queue hands back
 * through onTaskRemoved lands in a pending list, where tasks carrying the channel's own uid jump
 * to the front. The showing flag keeps a single display chain running: the first enqueue posts
 * showNext, and each finished exit animation calls showNext again until pending is empty. The
 * constructor runs init, which creates the queue and view that every other method uses.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkChannelShowController implements PkChannelShowView.OnShowFinishedListener, PkTaskQueue.TaskListener {

    private PkTaskQueue queue;
    private PkChannelShowView view;
    private ViewGroup container;
    /**
     * Bound to the looper of the thread that builds the controller, so the posted showNext runs
     * there.
     */
    private Handler handler = new Handler();
    private AtomicBoolean showing = new AtomicBoolean(false);
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Tasks handed back by the queue that are waiting for the single banner view.
     */
    private SyncList<PkTask> pending = new SyncList<>();
    private PkChannelViewModel presenter;

    private long channelId;

    public PkChannelShowController(long channelId, ViewGroup container, PkChannelViewModel presenter) {
        this.channelId = channelId;
        this.container = container;
        this.presenter = presenter;
        init(container.getContext());
    }

    public void init(final Context context) {
        // The guard turns repeated init calls into no-ops, so exactly one queue and one view
        // exist.
        if (initialized.compareAndSet(false, true)) {
            queue = new PkTaskQueue(this, container.getContext().getApplicationContext());
            view = new PkChannelShowView(context, container);
            view.setListener(this);
        }
    }

    public void release() {
        // Drops a posted showNext, then empties both the queue and pending so nothing further
        // reaches the view.
        handler.removeCallbacksAndMessages(null);
        queue.cancelAll();
        pending.clear();
    }

    /**
     * 观众触发的排在频道任务之后
     * 频道触发的插最前面
     */
    private void enqueue(final PkTask task) {
        if (task.getUid() == channelId) {
            // Successive channel-owner tasks each go to index 0, so the newest of them is shown
            // first.
            pending.insert(0, task);
        } else {
            pending.add(task);
        }
        // Only the caller that flips showing from false to true starts the chain; later tasks wait
        // in pending until onShowFinished polls them.
        if (showing.compareAndSet(false, true)) {
            // Posting rather than calling directly runs the first show on the handler's looper,
            // even when enqueue is called from another thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            });
        }
    }

    public void moveTo(boolean atBottom, ViewGroup target) {
        view.moveTo(atBottom, target);
    }

    public void onPkChannelShow(PkShowEvent info) {
        // The event id is narrowed to int, keeping its low 32 bits; events with no matching style
        // or with empty content are dropped.
        ChannelShowStyle bean = presenter.getChannelShowItem((int) info.id);
        if (bean == null || CollectionUtils.isEmpty(info.content)) {
            return;
        }
        Logger.info("ChannelShowService", "onPkChannelShow id:%d,url:%s", info.id, bean.getBgUrl());
        queue.enqueue(new PkChannelShowItem(info, bean));
    }

    public void onPkChannelActShow(PkShowEvent info) {
        ChannelShowBanner banner = presenter.getChannelShowAct((int) info.id);
        if (banner == null) {
            return;
        }
        Logger.info("ChannelShowService", "onPkChannelActShow id:%d,url:%s", info.id, banner.getBgUrl());
        queue.enqueue(new PkActivityShowItem(info, banner));
    }

    @Override
    public void onTasksRemoved(List<PkTask> t) {

    }

    @Override
    public void onTaskRemoved(PkTask task) {
        enqueue(task);
    }

    @Override
    public void onShowFinished() {
        // 接着展示下一个
        showNext();
    }

    private void showNext() {
        // Clearing showing when nothing is left lets the next enqueue restart the chain.
        if (pending.isEmpty()) {
            showing.set(false);
            return;
        }
        final PkTask task = pending.poll();
        Logger.debug(this, "PkChannelShowView doShowTask size=%d", pending.size());
        view.show(task).playEnterAnimation();
    }
}

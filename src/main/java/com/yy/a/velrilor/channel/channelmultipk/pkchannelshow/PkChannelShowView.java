/*
 * Turns PK show events into display tasks and plays them one at a time in a shared window. Each
 * event is looked up in the view model as a style or banner, wrapped in an item and handed to a
 * PkTaskQueue. Tasks the queue hands back through onTaskRemoved go into a pending list, with the
 * current channel's tasks placed first. The showing flag keeps a single play chain: the first task
 * posts showNextTask, and each finished show pulls the next until the list is empty.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkchannelshow;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelpk.showview.PkActivityShowItem;
import com.yy.a.velrilor.channel.channelpk.showview.PkChannelShowItem;
import com.yy.a.velrilor.channel.channelpk.showview.PkTask;
import com.yy.a.velrilor.channel.channelpk.showview.PkTaskQueue;
import com.yy.a.velrilor.frameworks.collection.SyncList;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkChannelShowView implements com.yy.a.velrilor.channel.channelpk.showview.PkChannelShowView.OnShowFinishedListener, PkTaskQueue.TaskListener {

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler();
    /**
     * True while a play chain is active; set in enqueueTask and cleared only when showNextTask
     * finds the list empty.
     */
    private AtomicBoolean showing = new AtomicBoolean(false);
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private SyncList<PkTask> pendingTasks = new SyncList<>();

    private PkTaskQueue taskQueue;
    private com.yy.a.velrilor.channel.channelpk.showview.PkChannelShowView channelWindow;
    private ViewGroup container;
    private MultiPkViewModel pkDataManager;
    private long channelId;


    public void init(Context context) {
        // compareAndSet turns repeated init calls into no-ops, so the queue and window are created
        // once.
        if (initialized.compareAndSet(false, true)) {
            // Reads container, so the constructor must assign it before calling init.
            taskQueue = new PkTaskQueue(this, container.getContext().getApplicationContext());
            channelWindow = new com.yy.a.velrilor.channel.channelpk.showview.PkChannelShowView(context, container);
            channelWindow.setListener(this);
        }
    }

    public PkChannelShowView(long channelId, ViewGroup viewGroup, MultiPkViewModel dataManager) {
        this.channelId = channelId;
        container = viewGroup;
        pkDataManager = dataManager;
        init(viewGroup.getContext());
    }

    public void release() {
        // Drops a posted showNextTask that has not run yet.
        handler.removeCallbacksAndMessages(null);
        taskQueue.cancelAll();
        pendingTasks.clear();
    }

    private void enqueueTask(PkTask task) {
        // 当前频道的展示优先
        if (task.getUid()== this.channelId) {
            // Inserting at index 0 lets a task for this channel jump ahead of those already
            // waiting; several such tasks end up in reverse arrival order.
            pendingTasks.insert(0,task);
        } else {
            pendingTasks.add(task);
        }
        // Only the caller that flips false to true starts the chain; later tasks just wait in the
        // list.
        if (showing.compareAndSet(false, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNextTask();
                }
            });
        }
    }

    /**
     * 频道荣耀
     */
    public void onPkChannelShow(PkShowEvent event) {
        ChannelShowStyle data = pkDataManager.getChannelShowInfo((int) event.id);
        // An event with no matching style or with empty content is dropped without logging.
        if (data == null || StringUtils2.isEmpty(event.content)) {
            return;
        }
        Logger.debug("ChannelShowService", "onPkChannelShow id:%d,url:%s", event.id, data.getBgUrl());
        taskQueue.enqueue(new PkChannelShowItem(event,data));
    }

    /**
     * 频道活动
     */
    public void onPkChannelActShow(PkShowEvent event) {
        ChannelShowBanner card = pkDataManager.getChannelShowCard((int) event.id);
        if (card == null) {
            return;
        }
        Logger.debug("ChannelShowService", "onPkChannelActShow id:%d,url:%s", event.id, card.getBgUrl());
        taskQueue.enqueue(new PkActivityShowItem(event, card));
    }

    @Override
    public void onTaskRemoved(PkTask task) {
        enqueueTask(task);
    }

    @Override
    public void onTasksRemoved(List<PkTask> tasks) {

    }

    @Override
    public void onShowFinished() {
        showNextTask();
    }

    private void showNextTask() {
        // Ends the chain, so the next enqueued task starts a new one.
        if (pendingTasks.isEmpty()) {
            showing.set(false);
            return;
        }
        PkTask task=pendingTasks.poll();
        Logger.debug(this, "PkChannelShowView doShowTask size=%d", pendingTasks.size());
        // The window reports completion through onShowFinished, which calls back here for the next
        // task.
        channelWindow.show(task).playEnterAnimation();
    }

}

/*
 * Keeps a recording going by sending a start-record request every ten seconds once a task id is
 * known. TaskIdHeartbeatListener receives the id from GetRecordIdOperation and stores it. It then
 * sends one request at once and starts the periodic job. Each tick calls sendHeartbeat, which
 * skips while the id is empty, and then reschedules itself unconditionally. taskId is volatile so
 * a value set on one thread is seen on the scheduler's thread.
 */
package com.yy.yylivekit.anchor.record;

import android.text.TextUtils;

import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.trigger.TriggerManager;
import com.yy.yylivekit.trigger.TriggerThread;
import com.yy.yylivekit.trigger.PeriodicJob;

/**
 * 需要先获取录制的taskId，然后周期（10s）发送开始录制的请求。
 */
public class RecordManager {

    private long userId;

    private PeriodicJob heartbeatJob;
    private String recordName;
    private volatile String taskId;

    private final TriggerManager scheduler = new TriggerManager(new TriggerThread("YLKRecordManager"));

    final void startHeartbeat() {
        // The null check means later calls, such as a second task id callback, reuse the running
        // job instead of adding another.
        if (heartbeatJob == null) {
            // 10 * 1000 gives a 10000 ms period, and the condition check always returns true.
            heartbeatJob = new PeriodicJob<>(10 * 1000,
                    null, true, new PeriodicJob.Condition<Boolean>() {
                @Override
                public Boolean check() {
                    return true;
                }
            },

                    new PeriodicJob.Action() {
                        @Override
                        public void run(final PeriodicJob job, final PeriodicJob.Control cb) {
                            sendHeartbeat();
                            // Rescheduled after every tick, whether or not a request was sent.
                            cb.reschedule(job, true);
                        }
                    }, null);

            scheduler.addJob(heartbeatJob);
            scheduler.start();
        }
    }

    final void sendHeartbeat() {
        // A null or empty task id skips sending, while the timer keeps ticking.
        if (TextUtils.isEmpty(taskId)) {
            YLKLog.info3("YLKRecordManager", "timerSendHeartbeat taskId invalid");
            return;
        }
        Service.getInstance().submitWithPolicy(new StartRecordOperation(YLKLive.getInstance().getChannel(),
                userId, recordName, taskId), null, null);
        YLKLog.info3("YLKRecordManager", "timerSendHeartbeat uid:" + userId + " taskId:" + taskId);
    }

    final void setTaskId(String s) {
        YLKLog.info3("YLKRecordManager", "setTaskId = " + s);
        taskId = s;
    }

    static class TaskIdHeartbeatListener implements GetRecordIdOperation.TaskIdListener {
        /**
         * Must be assigned before onTaskId runs, since it is dereferenced without a null check.
         */
        RecordManager recordManager;

        @Override
        public void onTaskId(String s) {
            // The id is stored first so the immediate sendHeartbeat sees it; the timer starts only
            // after that first send.
            recordManager.setTaskId(s);
            recordManager.sendHeartbeat();
            recordManager.startHeartbeat();
        }
    }
}

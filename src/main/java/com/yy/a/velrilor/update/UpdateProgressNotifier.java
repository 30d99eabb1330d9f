/*
 * Shows a download progress notification and limits how often it is refreshed. setProgress stores
 * the latest percent and, if no refresh is queued, posts one on a background HandlerThread 300 ms
 * later, so a burst of updates becomes one notify. readyFlag records whether a refresh may be
 * queued, and the task sets it back before it notifies. cancel() drops queued refreshes, stops the
 * thread and removes the notification. start() builds a new thread.
 */
package com.yy.a.velrilor.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.NotificationCompat;

import com.yy.app.velrilor.main.MainPageActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateProgressNotifier {
    private Context context;

    private int notificationId = 0;
    /**
     * Latest percent from setProgress, read by refreshProgress when the delayed task runs; cancel
     * resets it to 0.
     */
    private int progress = 0;

    private NotificationCompat.Builder builder = null;
    private NotificationManager notificationManager = null;

    private HandlerThread progressThread = null;
    private Handler progressHandler = null;
    private Runnable progressRunnable = null;

    /**
     * True means no refresh is queued; the setProgress call that swaps it to false posts the next
     * refresh.
     */
    private AtomicBoolean readyFlag = new AtomicBoolean(true);

    public UpdateProgressNotifier(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        initNotification();
    }

    /**
     * Synchronized with refreshProgress because both change the shared builder from different
     * threads; -1 leaves a field unchanged, and the notification is posted again at once.
     */
    public synchronized void updateText(int resIcon, int resTicker, int resText) {
        if (-1 != resIcon) {
            builder.setSmallIcon(resIcon);
        }

        if (-1 != resTicker) {
            builder.setContentTitle(context.getResources().getText(resTicker));
        }

        if (-1 != resText) {
            builder.setContentText(context.getResources().getText(resText));
        }

        notificationManager.notify(notificationId, builder.build());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Example: setProgress with 10, 20 and then 30 within 300 ms posts one refresh, and
        // because the task reads progress when it runs it shows 30.
        if (readyFlag.compareAndSet(true, false)) {
            progressHandler.postDelayed(progressRunnable, 300);
        }
    }

    /**
     * Removing queued refreshes before the thread quits stops a late run from posting the
     * notification again after it is cancelled.
     */
    public void cancel() {
        // 停止刷新进度
        if (null != progressRunnable && null != progressHandler) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (null != progressThread) {
            progressThread.quit();
            progressThread = null;
            // The handler stays null until start() runs again, so setProgress needs start() after
            // any cancel.
            progressHandler = null;
        }

        // 关闭对应通知
        notificationManager.cancel(notificationId);

        // 回归初始值
        readyFlag.set(true);
        progress = 0;
    }

    public void start() {
        // Calling cancel first quits the thread made by initNotification, so a notifier has only
        // one progress thread running at a time.
        cancel();

        // 进度刷新线程
        progressThread = new HandlerThread("ProgressThread");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper());

        // 准备刷新
        readyFlag.set(true);
    }

    private void initNotification() {
        // 初始化 NotificationManager
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // 初始化 Notification.Builder
        builder = new NotificationCompat.Builder(context, "app_notification_channel_extra");

        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setVibrate(new long[] { 0 });
        builder.setSound((Uri) null);
        builder.setDefaults(8);

        Intent notificationIntent = new Intent(context, MainPageActivity.class);

        // The current time, cut to an int, is the request code, so a new PendingIntent is made for
        // each notifier.
        int curTime = (int) System.currentTimeMillis();
        // SINGLE_TOP with CLEAR_TOP reuses a MainPageActivity already in the task instead of
        // opening a second one when the notification is tapped.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, curTime, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        // 进度刷新线程
        progressThread = new HandlerThread("ProgressThread");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper());

        // 进度刷新任务
        progressRunnable = new Runnable() {
            // readyFlag is set before the refresh, so a setProgress that arrives during the notify
            // can queue the next round.
            @Override
            public void run() {
                // 准备下一轮刷新
                readyFlag.set(true);

                // 刷新进度
                refreshProgress();
            }
        };
    }

    /**
     * The maximum is fixed at 100, so progress is treated as a percent; determinate mode is used
     * because the last argument is false.
     */
    private synchronized void refreshProgress() {
        builder.setProgress(100, progress, false);
        notificationManager.notify(notificationId, builder.build());
    }
}

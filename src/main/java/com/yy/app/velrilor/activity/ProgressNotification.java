/*
 * Keeps one ongoing progress-bar notification whose tap reopens MainPageActivity. Progress updates
 * only store a percentage and post a ProgressTicker on a private HandlerThread. At most one tick
 * is pending at a time, and it pushes the newest value about 300 ms later. The tickReady flag is
 * shared with ProgressTicker, which sets it back to true before pushing. cancelNotification quits
 * the thread and clears the handler, so startProgress must run before progress is updated again.
 */
package com.yy.app.velrilor.activity;

import com.yy.app.velrilor.main.MainPageActivity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ongoing notification that shows a progress bar, refreshed from a background thread.
 */
public class ProgressNotification {

    private int notificationId = 0;

    /**
     * Percentage shown by pushProgress against a fixed maximum of 100; setProgress stores its
     * value unchecked.
     */
    private int progress = 0;

    private Context context = null;

    private NotificationCompat.Builder builder = null;

    private NotificationManager notificationManager = null;

    private HandlerThread progressThread = null;

    private Handler progressHandler = null;

    private Runnable progressTicker = null;

    /**
     * True when no tick is pending. Updates clear it after posting, and ProgressTicker sets it
     * again, so bursts of updates collapse into one notify call.
     */
    AtomicBoolean tickReady = new AtomicBoolean(true);

    public ProgressNotification(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;

        initNotification();
    }

    /**
     * Each argument is a resource id. -1 leaves that part of the builder as it was, and the
     * notification is re-posted anyway.
     */
    public void showNotification(int icon, int title, int text) {
        if (-1 != icon) {
            this.builder.setSmallIcon(icon);
        }
        if (-1 != title) {
            this.builder.setContentTitle(this.context.getResources().getText(title));
        }
        if (-1 != text) {
            this.builder.setContentText(this.context.getResources().getText(text));
        }
        notificationManager.notify(this.notificationId, this.builder.build());
    }

    /**
     * Sets the progress to value out of maxValue, as a percentage rounded up.
     */
    public void updateProgressRatio(int value, int maxValue) {
        // A zero or negative maximum is ignored entirely, which avoids division by zero.
        if (maxValue > 0) {

            // The double literal forces floating-point division and keeps value*100 from int
            // overflow. For example, value 1 and maxValue 3 gives 33.33, rounded up to 34.
            this.progress = (int) Math.ceil((value * 100.) / maxValue);

            // Only the first update since the last tick schedules a new one; later ones just
            // overwrite progress until the tick runs.
            if (tickReady.get()) {
                progressHandler.postDelayed(progressTicker, 300);
            }
            tickReady.set(false);
        }
    }

    public void setProgress(int value) {

        this.progress = value;

        if (tickReady.get()) {
            progressHandler.postDelayed(progressTicker, 300);
        }
        tickReady.set(false);
    }

    public void cancelNotification() {
        // Drops any pending tick so it cannot re-post the notification after it is cancelled.
        if (null != progressTicker && null != progressHandler) {
            progressHandler.removeCallbacks(progressTicker);
        }
        if (null != progressThread) {
            progressThread.quit();
            progressThread = null;
            progressHandler = null;
        }
        notificationManager.cancel(this.notificationId);
        // Resetting the flag lets the next update after startProgress schedule a tick at once.
        tickReady.set(true);
        this.progress = 0;
    }

    public void startProgress() {
        // Quits any existing thread first, so repeated starts never leave a HandlerThread running.
        cancelNotification();

        progressThread = new HandlerThread("ProgressThread");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper());
        tickReady.set(true);
    }

    private void initNotification() {
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);

        builder.setAutoCancel(false);
        builder.setOngoing(true);

        Intent nf_intent = new Intent(this.context, MainPageActivity.class);

        // Current time truncated to int, so each instance gets a request code that is likely to
        // differ.
        int requestCode = (int) System.currentTimeMillis();
        // Reuses an existing MainPageActivity at the top of the task instead of stacking a new
        // one.
        nf_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestCode, nf_intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        progressThread = new HandlerThread("ProgressThread");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper());

        progressTicker = new ProgressTicker(this);
    }

    final void pushProgress() {
        builder.setProgress(100, progress, false);
        notificationManager.notify(notificationId, builder.build());
    }

}

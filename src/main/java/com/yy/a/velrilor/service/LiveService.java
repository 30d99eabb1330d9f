/*
 * Keeps a sticky background service that shows one status notification reflecting whether the app
 * model reports the user as online. start() launches it. onStartCommand registers it with
 * NotificationCenter, initialises AppModel, draws the first notification and registers a screen
 * on/off receiver. From then on, every login, logout, connection-broken or login-error callback
 * rebuilds the notification from the current login state. onDestroy undoes the receiver and
 * observer registrations.
 */
package com.yy.a.velrilor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.ScreenActionCallBack;
import com.yy.appmodel.util.ActivityLifecycleHelper.NotificationParams;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.NotificationActivity;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.TypeInfo;

public class LiveService extends Service implements LoginCallback.Connection, LoginCallback.Logout, LoginCallback.Result {

    /**
     * Guards registerReceiver and unregisterReceiver so that repeated onStartCommand calls
     * register the screen receiver at most once, and unregistering an unregistered receiver is
     * skipped.
     */
    private boolean receiverRegistered = false;

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info(this, "onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This registration is what routes the LoginCallback events implemented below to this
        // service. onDestroy removes it again.
        NotificationCenter.INSTANCE.addObserver(this);

        AppModel.INSTANCE.init(getApplication());
        refreshNotification();
        // Runs on every start command, but the receiverRegistered flag turns the calls after the
        // first into no-ops.
        registerScreenReceiver();

        // 返回START_STICKY，系统会自动去创建service
        return START_STICKY;
    }

    /**
     * Screen on/off broadcasts are only delivered to receivers registered at runtime, not to
     * manifest-declared ones, so the service registers this receiver itself.
     */
    private void registerScreenReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Relays screen changes to whichever ScreenActionCallBack observer NotificationCenter returns.
     * Other actions matching the filter are ignored.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                NotificationCenter.INSTANCE.getObserver(ScreenActionCallBack.class).onScreenOn();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                NotificationCenter.INSTANCE.getObserver(ScreenActionCallBack.class).onScreenOff();
            }
        }
    };

    public void unregisterScreenReceiver() {
        if (receiverRegistered) {
            // The flag is cleared before unregistering, so a second call, such as onDestroy after
            // an explicit call, does nothing.
            receiverRegistered = false;
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        NotificationCenter.INSTANCE.removeObserver(this);
        super.onDestroy();
    }

    public static void start(Context context) {
        Logger2.info("LiveService", "live service start");
        Intent intent = new Intent(context, LiveService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Logger2.info("LiveService", "live service stop");
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public void onSuccess(boolean resumeSucc) {
        refreshNotification();
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String msg) {
        refreshNotification();
    }

    /**
     * Rebuilds the whole notification from the live login state rather than from the event that
     * triggered it, so every callback leads to the same result for the same state.
     */
    private void refreshNotification() {
        NotificationParams status = buildStatus();
        showNotification(status);
    }

    private NotificationParams buildStatus() {
        boolean online = AppModel.INSTANCE.loginModel().isOnline();
        Logger2.info(this, "current status, app online: %b, service online: %b", online, true);
        // An online state picks the online icon and message; anything else, including a dropped
        // connection, shows the offline variant.
        return online ? createOnlineNotification() : createOfflineNotification();
    }

    private NotificationParams createOfflineNotification() {
        return createNotification(R.drawable.outline, getString(R.string.offline_msg), getString(R.string.offline_msg));
    }

    private NotificationParams createOnlineNotification() {
        return createNotification(R.drawable.online, getString(R.string.online_msg), getString(R.string.online_msg));
    }

    private NotificationParams createNotification(int id, String contentTitle, String ticker) {
        NotificationParams param = new NotificationParams();
        param.context = LiveService.this;
        // The current time, truncated to int, serves as the request code, so a fresh PendingIntent
        // is created on each rebuild instead of an earlier one matching the same intent being
        // returned.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                new Intent(this, NotificationActivity.class), 0);
        // The same notification id is passed on every build, so each notify replaces the earlier
        // status notification instead of stacking another one.
        param.init(909073109, this, pendingIntent, id, null, getString(R.string.ticker_text), contentTitle, ticker, false, false);
        return param;
    }

    /**
     * Copies the prepared params into a NotificationCompat builder and posts the result under
     * params.notificationId.
     */
    private void showNotification(NotificationParams param) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        b.setAutoCancel(true);
        b.setOngoing(true);
        b.setSmallIcon(param.smallIcon);
        b.setContentTitle(param.contentTitle);
        b.setContentText(param.contentText);
        b.setTicker(param.ticker);
        b.setContentIntent(param.contentIntent);
        Notification n = b.build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(param.notificationId, n);
    }

    @Override
    public void onLogout() {
        refreshNotification();
    }

    @Override
    public void onBroken() {
        refreshNotification();
    }
}

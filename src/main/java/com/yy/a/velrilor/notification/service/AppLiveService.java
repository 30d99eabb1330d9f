/*
 * Foreground service that shows an online or offline notification matching the login state and
 * reacts to app events while it runs. onCreate first posts the notification through
 * refreshNotification, which calls startForeground, then subscribes to login, logout and call
 * state events on the EventBus component. onDestroy hands the same subscription array back to
 * unsubscribe. Login and logout set the crash reporter's uid and refresh the notification, while
 * call state changes can open the matching screen. The static start, isRunning and stop helpers
 * control the service from a Context.
 */
package com.yy.a.velrilor.notification.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.yy.velrilor.R;
import com.yy.a.velrilor.app.SingletonProvider;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.EmptyEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.app.velrilor.basesdk.call.model.CallSession;
import com.yy.app.velrilor.basesdk.call.model.CallStateChange;
import com.yy.app.velrilor.basesdk.call.model.CallTimestamps;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.call.matching.AstrolabeMatchingActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.a.velrilor.notification.NotificationActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.NotificationUtil.NotificationParams;
import com.yy.sdk.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AppLiveService extends Service {

    /**
     * One slot per subscription made in onCreate: login, logout and call state, in that order.
     */
    private Disposable[] subscriptions = new Disposable[3];

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AppLiveService", "onCreate");
        // On Android O and later, a service started with startForegroundService must call
        // startForeground soon after it starts, so the notification is posted before anything
        // else.
        refreshNotification();
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        if (null != eventBus) {
            subscriptions[0] = eventBus.subscribe(LoginResultEvent.class, d -> onLoginEvent(d), true);
            subscriptions[1] = eventBus.subscribe(EmptyEvent.class, h -> onLogoutEvent(h), true);
            subscriptions[2] = eventBus.subscribe(CallStateChange.class, e -> onCallStateUpdate(e), true);
        }
    }

    private void onLoginEvent(LoginResultEvent d) throws Exception {
        if (null != d) {
            updateCrashUid(d);
        }
    }

    private void onLogoutEvent(EmptyEvent h) throws Exception {
        if (null != h) {
            clearCrashUid();
        }
    }

    /**
     * Acts only when getFrom() is CALLING, BEEN_CALLING or TALKING. For TALKING, the controller's
     * session and timestamps must both exist, and the session's startTime must equal beginTime; if
     * the CallController is missing, this check is skipped. The app must then be in the
     * foreground. Finally the current activity decides: AstrolabeMatchingActivity means nothing
     * opens, ChannelActivity opens matching with argument 1, and any other activity opens it with
     * 2.
     */
    private static void onCallStateUpdate(CallStateChange e) throws Exception {

        Logger.info("AppLiveService", "on CallStateUpdateEvent: old = %s, new = %s", e.getTo(), e.getFrom());
        if ((e.getFrom() == CallState.CALLING) || (e.getFrom() == CallState.BEEN_CALLING) || (e.getFrom() == CallState.TALKING)) {
            CallController callController = ComMgrImpl.getInstance().getComponentById(106, CallController.class);
            if (null != callController) {
                if (e.getFrom() == CallState.TALKING) {
                    CallSession callSession = callController.getComponents().getSession();
                    CallTimestamps timestamps = callController.getComponents().getTimestamps();
                    if ((null == callSession) || (null == timestamps)) {
                        Logger.info("AppLiveService", "jump to Call fail, event state cache == null");
                        return;
                    }
                    // Differing values end the handler without opening anything.
                    if (callSession.startTime != timestamps.beginTime) {
                        Logger.info("AppLiveService", "jump to Call fail, talkId not right");
                        return;
                    }
                }
            }
            // Being in the background, that is not the foreground process, cancels the jump.
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills the passed object with this process's state, including its
            // importance.
            ActivityManager.getMyMemoryState(processInfo);
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Logger.info("AppLiveService", "jump to Call fail, app is in background");
                return;
            }
            Activity currentActivity = SingletonProvider.getActivityTracker().getCurrentActivity();
            Logger.info("AppLiveService", "jump to Call, current activity is %s", currentActivity);
            if (currentActivity instanceof AstrolabeMatchingActivity) {
                Logger.info("AppLiveService", "onCallStateUpdateEvent: currentActivity == AstrolabeMatchingActivity");
            } else {
                if (currentActivity instanceof ChannelActivity) {
                    ActivityNavigator.openAstrolabeMatching(currentActivity, 1);
                } else {
                    ActivityNavigator.openAstrolabeMatching(currentActivity, 2);
                }
            }
        }
    }

    /**
     * Refreshes the notification before clearing the uid, while updateCrashUid sets the uid first.
     * Both re-read the login state to choose between the online and offline notification.
     */
    private void clearCrashUid() {
        refreshNotification();
        CrashReport.setUid(0);
    }

    private void updateCrashUid(LoginResultEvent d) {
        // A null info gives uid 0, the same value logout sets.
        CrashReport.setUid(d.info != null ? NumberUtils.parseLongOrZero(d.info.uid) : 0);
        refreshNotification();
    }

    @Override
    public void onDestroy() {
        Logger.info("AppLiveService", "onDestroy");
        // The EventBus is fetched again here rather than kept from onCreate.
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("AppLiveService", "onBind");
        // Returning null means clients cannot bind, so the service runs only in started mode.
        return null;
    }

    /**
     * Does nothing when isRunning already sees the service. Otherwise it uses
     * startForegroundService on O and later, and any exception from starting is only logged.
     */
    public static void start(Context context) {
        if (!isRunning(context)) {
            Logger.info("AppLiveService", "live service start");
            Intent intent = new Intent(context, AppLiveService.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }

            } catch (Exception exception) {
                Logger.error("AppLiveService", "start AppLiveService exception occur! msg:%s", exception.getMessage());
            }

        }
    }

    /**
     * Asks for every running service and matches by class name. A SecurityException leaves the
     * list null; a null list, an empty list or a null manager all report false.
     */
    public static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfoList = null;
        if (null != activityManager) {
            try {
                serviceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);
            } catch (SecurityException e) {
                Logger.info("AppLiveService", e);
            }
            if (!CollectionUtils.isEmpty(serviceInfoList)) {
                for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
                    if (serviceInfo.service.getClassName().equals(AppLiveService.class.getName())) {
                        Logger.info("AppLiveService", "live service isRunning");
                        return true;
                    }
                }
            }
        }
        Logger.info("AppLiveService", "live service not Running");
        return false;
    }

    public static void stop(Context context) {
        Logger.info("AppLiveService", "live service stop");
        Intent intent = new Intent(context, AppLiveService.class);
        context.stopService(intent);
    }

    private void refreshNotification() {
        NotificationParams params = currentNotification();
        showForeground(params);
    }

    /**
     * Reads the login state from the LoginApi component with id 2. A missing component counts as
     * offline.
     */
    private NotificationParams currentNotification() {
        LoginApi accountManager =
                ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        boolean isOnline = (accountManager != null && accountManager.isLoggedIn());
        Logger.info(this, "current status, app online: %b", isOnline);
        if (isOnline) {
            return onlineNotification();
        } else {
            return offlineNotification();
        }
    }

    private NotificationParams offlineNotification() {
        return buildNotification(R.drawable.ic_notification_offline, getString(R.string.offline), getString(R.string.offline));
    }

    private NotificationParams onlineNotification() {
        return buildNotification(R.drawable.ic_notification_online, getString(R.string.online), getString(R.string.online));
    }

    private NotificationParams buildNotification(int smallIcon, String title, String text) {
        NotificationParams params = new NotificationParams();
        params.context = this;
        // Every build passes the same 66666666 to init. The request code is the current time cut
        // to an int, so each build asks for a PendingIntent with a new request code instead of
        // matching an earlier one. Tapping the notification opens NotificationActivity.
        params.init(
                66666666, this, PendingIntent.getActivity(this, (int)System.currentTimeMillis(), new Intent(this, NotificationActivity.class), 0), smallIcon,
                null, getString(R.string.app_name), title, text, false, false
                );
        return params;
    }

    private void showForeground(NotificationParams params) {
        // Priority -1 is PRIORITY_LOW. The null sound and a vibration pattern of a single zero
        // delay keep the notification silent and still.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app_notification_channel_extra");
        builder.setPriority(-1);
        builder.setSound((Uri) null);
        builder.setVibrate(new long[] { 0 });
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(params.smallIcon);
        builder.setContentTitle(params.title);
        builder.setContentText(params.text);
        builder.setSubText(params.subText);
        builder.setContentIntent(params.contentIntent);
        Notification notification = builder.build();
        // Calling startForeground with an id that is already showing updates that notification
        // rather than adding another.
        startForeground(params.notificationId, notification);
    }
}

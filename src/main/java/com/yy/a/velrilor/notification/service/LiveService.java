/*
 * Keeps a foreground service alive with an ongoing status notification that shows online or
 * offline state, and reacts to app-wide events while it runs. onCreate posts the first
 * notification through startForeground and then subscribes four handlers on the component event
 * bus. Channel join and logout refresh the notification and the crash-report uid, service-state
 * events force the offline notification, and call-state updates may open the matching screen. The
 * static start, isRunning and stop methods let other code control the service, and onDestroy
 * releases the four subscriptions. Both notification paths end in showNotification, and
 * buildNotification always uses the same notification id, so each call replaces the previous
 * notification.
 */
package com.yy.a.velrilor.notification.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.app.ActivityTracker;
import com.yy.a.velrilor.basesdk.app.AppStateMonitor;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.service.event.ServiceStateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallStateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallStateUpdateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallTalkInfo;
import com.yy.a.velrilor.basesdk.call.cache.CallCache;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.user.event.LogoutEvent2;
import com.yy.a.velrilor.call.matching.AstrolabeMatchingActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.notification.NotificationActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.NotificationUtil;
import com.yy.sdk.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;

public class LiveService extends Service {

    /**
     * Holds the four bus subscriptions in fixed slots (join, logout, service state, call state) so
     * onDestroy can hand the whole array to unsubscribe; the slots stay null if the bus was
     * unavailable in onCreate.
     */
    private Disposable[] subscriptions = new Disposable[4];

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("LiveService", "onCreate");

        // The notification is posted before the subscriptions are made, so startForeground runs
        // straight away; on Android O and later a service started with startForegroundService must
        // call it promptly.
        refreshNotification();

        // If the event bus component is absent, the service still runs with its notification, but
        // none of the handlers below are registered.
        final EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // On a channel join, the user's uid is handed to crash reporting and the notification
            // is rebuilt from the current online state.
            subscriptions[0] = eventBus.subscribe(ChannelJoinEvent.class, new Consumer<ChannelJoinEvent>() {
                @Override
                public void accept(ChannelJoinEvent event) throws Exception {
                    handleChannelJoin(event);
                }
                public void handleChannelJoin(ChannelJoinEvent event) throws Exception{
                    if (event != null) {
                        LiveService.this.onUserLogin(event);
                    }
                }
            }, true);
            // On logout, the notification is rebuilt and the crash-report uid is reset to 0.
            subscriptions[1] = eventBus.subscribe(LogoutEvent2.class, new Consumer<LogoutEvent2>() {
                @Override
                public void accept(LogoutEvent2 event) throws Exception {
                    handleLogout(event);
                }

                public void handleLogout(LogoutEvent2 event) throws Exception {
                    if (event != null) {
                        LiveService.this.onLogout();
                    }
                }
            }, true);
            // Any service-state event switches the notification straight to offline, without
            // consulting UserService.
            subscriptions[2] = eventBus.subscribe(ServiceStateEvent.class, new Consumer<ServiceStateEvent>() {
                @Override
                public void accept(ServiceStateEvent event) throws Exception {
                    handleServiceState(event);
                }

                public void handleServiceState(ServiceStateEvent event) throws Exception {
                    if (event != null) {
                        refreshOfflineNotification(event.reason);
                    }
                }
            }, true);

            // Call-state updates route the user to the matching screen when a call is placed, is
            // received, or starts talking.
            subscriptions[3] = eventBus.subscribe(CallStateUpdateEvent.class, new Consumer<CallStateUpdateEvent>() {
                @Override
                public void accept(CallStateUpdateEvent event) throws Exception {
                    handleCallStateUpdate(event);
                }
                public void handleCallStateUpdate(CallStateUpdateEvent event) throws Exception {
                    Logger.info("LiveService", "on CallStateUpdateEvent: old = %s, new = %s", event.getOldState(), event.getNewState());
                    // Only CALLING, BEEN_CALLING and TALKING lead further; any other new state is
                    // only logged.
                    if (event.getNewState() == CallState.CALLING
                            || event.getNewState() == CallState.BEEN_CALLING
                            || event.getNewState() == CallState.TALKING)
                    {
                        CallCache cache = ComMgrImpl.getInstance().getComponentById(106, CallCache.class);
                        // For TALKING, the cached call info must hold both a state event and talk
                        // info with the same talkId, otherwise the jump is abandoned. For example,
                        // stateEvent.talkId 7 and talkInfo.talkId 8 return early. If the cache
                        // component is missing, this check is skipped and the jump goes ahead.
                        if (cache != null && event.getNewState() == CallState.TALKING) {
                            CallStateEvent stateEvent = cache.getCallInfo().getStateEvent();
                            CallTalkInfo talkInfo = cache.getCallInfo().getTalkInfo();
                            if (stateEvent == null || talkInfo == null) {
                                Logger.info("LiveService", "jump to Call fail, event state cache == null");
                                return;
                            }
                            if (stateEvent.talkId != talkInfo.talkId) {
                                Logger.info("LiveService", "jump to Call fail, talk_id not right");
                                return;
                            }
                        }

                        // When the app is in the background, no screen is opened; a missing
                        // monitor is treated as foreground.
                        AppStateMonitor appState = ComMgrImpl.getInstance().getComponentById(0, AppStateMonitor.class);
                        if (appState != null && appState.isBackground())
                        {
                            Logger.info("LiveService", "jump to Call fail, app is in background");
                        }

                        else {
                            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                            Logger.info("LiveService", "jump to Call, current activity is %s", currentActivity);
                            // If the matching screen is already on top, nothing is opened. From
                            // ChannelActivity it opens with argument 1, and from any other
                            // activity, including null when none is tracked, with argument 2.
                            if(currentActivity instanceof AstrolabeMatchingActivity) {
                                Logger.info("LiveService", "onCallStateUpdateEvent: currentActivity == AstrolabeMatchingActivity");
                            } else if(currentActivity instanceof ChannelActivity) {
                                ActivityNavigator.openAstrolabeMatching(currentActivity, 1);
                            } else {
                                ActivityNavigator.openAstrolabeMatching(currentActivity, 2);
                            }
                        }
                    }
                }
            }, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(this, "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        // The bus is fetched again here; if the component is missing by now, unsubscribe is not
        // called.
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (null != eventBus) {
            eventBus.unsubscribe(subscriptions);
        }
        super.onDestroy();
    }

    /**
     * start live service
     */
    public static void start(Context context) {
        // Skips the start when an instance is already listed as running, so repeated calls don't
        // start it twice.
        if (isRunning(context)) {
            return;
        }
        Logger.info("LiveService", "live service start");
        Intent service = new Intent(context, LiveService.class);

        // Notification channels are created before the service starts, ahead of the notification
        // it posts in onCreate.
        NotificationUtil.createNotificationChannels(context);

        // On O and later the service is started with startForegroundService. An exception from
        // either start call is logged and swallowed, so callers get no signal of failure.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            Logger.error("LiveService", "start LiveService exception occur! msg:%s", e.getMessage());
        }
    }

    /**
     * live service is running?
     */
    public static boolean isRunning(Context context) {
        // Scans the running services by class name. On newer Android releases getRunningServices
        // may report only the caller's own services, which covers this one.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (info.service.getClassName().equals(LiveService.class.getName())) {
                    Logger.info("LiveService", "live service isRunning");
                    return true;
                }
            }
        }
        Logger.info("LiveService", "live service not Running");
        return false;
    }

    /**
     * stop live service
     */
    public static void stop(Context context) {
        Logger.info("LiveService", "live service stop");
        // stopService on a service that isn't running has no effect; when it is running, onDestroy
        // then releases the subscriptions.
        Intent service = new Intent(context, LiveService.class);
        context.stopService(service);
    }

    private void onLogout() {
        refreshNotification();
        // Resets the crash-report uid to 0, the same value onUserLogin uses when the event carries
        // no userInfo.
        CrashReport.setUid(0);
    }

    private void onUserLogin(ChannelJoinEvent event) {
        // Falls back to uid 0 when the join event carries no user info.
        long uid = 0;
        if (event.userInfo != null) {
            uid = event.userInfo.uid;
        }

        CrashReport.setUid(uid);
        refreshNotification();
    }

    private void refreshNotification() {
        NotificationUtil.NotificationParams params = buildNotificationState();

        showNotification(params);
    }

    /**
     * Always shows the offline variant.
     */
    private void refreshOfflineNotification(int reason) {
        NotificationUtil.NotificationParams params = buildOfflineNotification();
        showNotification(params);
    }


    /**
     * Chooses online or offline from UserService.isOnline; a missing service counts as offline.
     */
    private NotificationUtil.NotificationParams buildNotificationState() {
        boolean isOnline = false;
        UserService userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        if (userService != null && userService.isOnline()) {
            isOnline = true;
        }
        Logger.info(this, "current status, app online: %b", isOnline);
        if (isOnline) {
            return buildOnlineNotification();
        } else {
            return buildOfflineNotification();
        }
    }

    private NotificationUtil.NotificationParams buildOfflineNotification() {
        // Title and body use the same string resource; the online variant below does the same with
        // its own string and icon.
        String title = getString(R.string.offline);
        String intro = getString(R.string.offline);
        return buildNotification(R.drawable.ic_notification_offline, title, intro);
    }

    private NotificationUtil.NotificationParams buildOnlineNotification() {
        String title = getString(R.string.online);
        String intro = getString(R.string.online);
        return buildNotification(R.drawable.ic_notification_online, title, intro);
    }

    /**
     * Builds the shared notification parameters. Every variant uses the same notification id, so
     * showing one replaces the other in place.
     */
    private NotificationUtil.NotificationParams buildNotification(int iconRes, String title, String text) {
        NotificationUtil.NotificationParams params = new NotificationUtil.NotificationParams();
        params.context = this;
        int id = 66666666;
        Intent clickIntent = new Intent(this, NotificationActivity.class);
        // The request code is the current time in milliseconds cast to int, so successive builds
        // usually get different PendingIntents. Tapping the notification opens
        // NotificationActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), clickIntent,
                0);
        params.init(id, this, contentIntent, iconRes, null, title, text, getString(R.string.app_name), false,
                false);
        return params;
    }

    private void showNotification(NotificationUtil.NotificationParams params) {

        // Posts on channel "app_notification_channel". setOnlyAlertOnce keeps repeated updates of
        // the same id from alerting again, and setOngoing stops the user from swiping the
        // notification away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app_notification_channel");

        builder.setOnlyAlertOnce(true);

        builder.setOngoing(true);
        builder.setSmallIcon(params.smallIcon);
        builder.setContentTitle(params.title);
        builder.setContentText(params.text);
        // The params' subText is used as the ticker text.
        builder.setTicker(params.subText);
        builder.setContentIntent(params.contentIntent);
        Notification p = builder.build();
        // Calling startForeground again with the same id updates the existing notification and
        // keeps the service in the foreground state.
        startForeground(params.notificationId, p);
    }
}

/*
 * Handles push notifications: when one arrives it posts a system notification, and when one is
 * clicked it parses the JSON payload and passes it to a service. Tapping the posted notification
 * fires a broadcast on a package-scoped action, carrying the message id and the raw payload. Click
 * handling fills a NotificationPayload and sends it in a service intent under the
 * "push_notification" extra.
 */
package com.yy.a.velrilor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.yy.a.velrilor.basesdk.config.ConfigModule;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.notification.model.NotificationPayload;
import com.yy.httpproxy.service.NotificationReceiver;
import com.yy.httpproxy.service.PushNotification;

import org.json.JSONObject;

public class YYNotificationReceiver extends NotificationReceiver {

    /**
     * @param context 上下文
     * @param message 推送通知
     */
    @Override
    public void onNotificationClicked(Context context, PushNotification message) {
        Log.i("pushTest", "YYNotificationReceiver onClick");
        String id = message.id;
        String values = message.payload;
        Log.i("pushTest", "id:" + id + ", values:" + values);
        NotificationPayload payload = parseNotification(values);
        Intent intent = new Intent("com.yy.a.velrilor.push.YYNotificationReceiverHandler");
        intent.putExtra("push_notification", payload);
        // Limiting the intent to this app's package means the implicit service start resolves only
        // inside the app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    public void onNotificationArrived(Context context, PushNotification message) {
        // config module 7 decides whether push notifications are shown
        ConfigModule config = ComMgrImpl.getInstance().getComponentById(7, ConfigModule.class);
        // A missing config component counts as enabled, so notifications still appear before
        // configuration is available.
        if (config == null || config.isNotificationEnabled()) {
            String action = context.getApplicationInfo().packageName + ".YY_NOTIFICATION";
            Intent intent = new Intent(action);
            intent.putExtra("cmd", 3);
            intent.putExtra("id", message.id);
            intent.putExtra("payload", message.payload);
            // Using the current time as the request code gives each notification its own
            // PendingIntent, so a later notification does not overwrite an earlier one's extras.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, 1073741824);
            NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            Notification notification = (new NotificationCompat.Builder(context, context.getPackageName())).setAutoCancel(true).setContentIntent(broadcast).setSmallIcon(context.getApplicationInfo().icon).setContentTitle(message.title).setDefaults(-1).setContentText(message.content).setPriority(1).build();
            if(notificationManager != null) {
                // The id's hash is the notification id, so a repeat message with the same id
                // replaces the shown notification instead of adding a second one.
                notificationManager.notify(message.id.hashCode(), notification);
            }
        }

    }
    private NotificationPayload parseNotification(String values) {
        NotificationPayload notification = new NotificationPayload();
        try {

            JSONObject json = new JSONObject(values);
            notification.type = json.optString("type");
            notification.tid  = json.optLong("topsid");
            notification.ssid = json.optLong("subsid");
            notification.url  = json.optString("url");
            notification.idx  = json.optInt("idx");
            notification.uid  = json.optLong("uid");
            // If "data" is absent, dataJson is null and the next line throws; the catch keeps the
            // fields already set and leaves both adopt fields at their defaults.
            JSONObject dataJson = json.optJSONObject("data");
            notification.adoptChannelId = dataJson.optLong("sid");
            notification.adoptAnchorUid = dataJson.optLong("anchor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A payload object is returned even when the string is not a valid JSON object; in that
        // case every field keeps its default.
        return notification;
    }
}

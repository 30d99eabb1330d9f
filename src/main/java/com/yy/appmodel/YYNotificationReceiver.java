/*
 * Handles pushed notifications in two stages. When one arrives and the setting model allows
 * notifications, it reports an arrival statistic for types 1 to 3. It then posts a system
 * notification whose tap fires a one-shot broadcast carrying the push id and payload. When a
 * notification is clicked, the payload JSON is parsed into a NotificationMessage and a click
 * statistic is reported for the same types. Finally, a service answering HANDLER_ACTION in this
 * app's package is started with the parsed message.
 */
package com.yy.appmodel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.yy.a.appmodel.live.NotificationMessage;
import com.yy.httpproxy.service.NotificationReceiver;
import com.yy.httpproxy.service.PushedNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class YYNotificationReceiver extends NotificationReceiver {
    /**
     * Extra key under which onNotificationClicked attaches the parsed NotificationMessage for the
     * started service.
     */
    public static final String PUSH_NOTIFICATION_KEY = "push_notification";
    public static final String LIVE_START = "liveStart";

    public static final String LIVE_WEB = "liveWeb";
    public static final String LIVE_SID = "liveSid";
    public static final String LIVE_PAGE = "livePage";
    public static final String SINGLE_LIVE = "singleLive";

    public static final String HANDLER_ACTION = "com.yy.a.appmodel.YYNotificationReceiverHandler";
    /**
     * Payload type values that trigger statistic reports, both on arrival and on click.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    @Override
    public void onNotificationClicked(Context context,
                                      PushedNotification notification) {

            Log.i("pushTest", "YYNotificationReceiver onClick");
            String id = notification.id;

            String values = notification.payload;

        Log.i("pushTest", "id:" + id + ", values:" + values);
            // parsePayload never returns null, but fields it could not read stay unset; with valid
            // JSON a missing type becomes the empty string and matches none of the checks below.
            NotificationMessage aNotificationMessage = parsePayload(values);

            if (aNotificationMessage.type.equals(TYPE_ONE) || aNotificationMessage.type.equals(TYPE_TWO) || aNotificationMessage.type.equals(TYPE_THREE) ) {
                com.yy.hiidostatis.defs.e.l dataMap = new com.yy.hiidostatis.defs.e.l();
                dataMap.a("key1", aNotificationMessage.type);
                // Click reports use event code 0024 and arrival reports use 0023, both under
                // 60004.
                AppModel.INSTANCE.getStatisticModel().report("60004", "0024", dataMap);
            }

            Intent aIntent = new Intent(
                    HANDLER_ACTION);
            // putExtra with a custom object requires NotificationMessage to be Serializable or
            // Parcelable.
            aIntent.putExtra(PUSH_NOTIFICATION_KEY, aNotificationMessage);
            // Setting the package keeps the implicit action inside this app; newer Android
            // releases refuse to start a service from an implicit intent.
            aIntent.setPackage(context.getPackageName());
            context.startService(aIntent);
        }

    @Override
    public void onNotificationArrived(Context context, PushedNotification notification) {

        // When notifications are disabled, nothing is shown and no arrival statistic is sent.
        if (!AppModel.INSTANCE.getSettingModel().isNotificationEnabled()) {
            return;
        }

        // For package com.example.app the action becomes com.example.app.YY_NOTIFICATION.
        String action = context.getApplicationInfo().packageName + ".YY_NOTIFICATION";

        // Casting the millisecond clock to int keeps only its low 32 bits; a fresh request code
        // per notification stops PendingIntent from reusing an earlier one with stale extras.
        int requestCode = (int) System.currentTimeMillis();

        Intent intent = new Intent(action);
        intent.putExtra("cmd", 3);
        intent.putExtra("id", notification.id);
        intent.putExtra("payload", notification.payload);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

            // The payload is parsed separately from parsePayload; a malformed payload only skips
            // the statistic, and the notification is still posted.
            try {
                JSONObject tmpObj = new JSONObject(notification.payload);
                String type = tmpObj.optString("type");
                // The literal "1" is the same value as TYPE_ONE.
                if ("1".equals(type) || TYPE_TWO.equals(type) || TYPE_THREE.equals(type)) {
                    com.yy.hiidostatis.defs.e.l dataMap = new com.yy.hiidostatis.defs.e.l();
                    dataMap.a("key1", type);
                    AppModel.INSTANCE.getStatisticModel().report("60004", "0023", dataMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification on tap, DEFAULT_ALL requests the default sound,
        // vibration and lights, and high priority ranks it above normal notifications.
        Notification aNotification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(notification.message)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
        // Using the push id's hashCode as the notification ID means a repeat of the same id
        // replaces the earlier notification instead of adding one; the id must not be null.
        notificationManager.notify(notification.id.hashCode(), aNotification);
    }

    /**
     * Maps payload keys to fields: topsid to tid and subsid to ssid, plus type, url, idx and uid;
     * the opt getters return 0 or the empty string for absent keys. If data is absent,
     * optJSONObject gives null and the next call throws, which the catch swallows. The earlier
     * fields stay filled and the two adopt fields are left unset.
     */
    private NotificationMessage parsePayload(String payload) {
        NotificationMessage aNotificationMessage = new NotificationMessage();
        JSONObject obj;
        try {
            obj = new JSONObject(payload);

            aNotificationMessage.type = obj.optString("type");
            aNotificationMessage.tid = obj.optLong("topsid");
            aNotificationMessage.ssid = obj.optLong("subsid");
            aNotificationMessage.url = obj.optString("url");
            aNotificationMessage.idx = obj.optInt("idx");
            aNotificationMessage.uid = obj.optLong("uid");
                JSONObject dataObject = obj.optJSONObject("data");
            aNotificationMessage.adoptChannelId = dataObject.optLong("sid");
            aNotificationMessage.adoptAnchorUid = dataObject.optLong("anchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aNotificationMessage;
    }
}

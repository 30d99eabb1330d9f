// Stand-in for the push SDK's entry (com.yy.pushsvc.YYPush): keeps which accounts are bound to
// this device. There is no push server: a push arrives only by a test's own push call, which does
// what the SDK does with one: it tells the app's receiver (the manifest's YYPushMsgReceiver) that
// it arrived, shows its title and text on the notification bar, and hands a tap on it to that
// receiver as clicked.
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.pushsvc.receiver.YYPushMsgReceiver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class YYPush {

    private static final YYPush INSTANCE = new YYPush();
    private static final String CHANNEL = "yypush";

    private final Set<String> boundAccounts = new LinkedHashSet<>();
    private volatile Context context;

    public static YYPush getInstace() {
        return INSTANCE;
    }

    public synchronized void bindAccount(String account) {
        if (account != null && boundAccounts.add(account)) {
            Log.i("YYPush", "bind account " + account);
        }
    }

    public synchronized void unBindAccount(String account) {
        if (account != null && boundAccounts.remove(account)) {
            Log.i("YYPush", "unbind account " + account);
        }
    }

    /** The context the SDK was last handed (by a push), or null. */
    public Context getContext() {
        return context;
    }

    /**
     * Server data: push msgId arrives with its notification's title and text and the app's payload.
     */
    public void push(Context context, long msgId, String title, String text, String payload) throws Exception {
        this.context = context.getApplicationContext();
        context.sendBroadcast(toReceiver(context, 5, msgId, payload));
        PendingIntent tap = PendingIntent.getBroadcast(context, (int) msgId, toReceiver(context, 3, msgId, payload),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify((int) msgId, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(text)
                .setContentIntent(tap).setAutoCancel(true).build());
    }

    /**
     * A broadcast of kind cmd (as YYPushMsgReceiver reads it) to the app's push receiver.
     */
    private static Intent toReceiver(Context context, int cmd, long msgId, String payload) throws Exception {
        Intent intent = new Intent().putExtra("cmd", cmd).putExtra("msgid", msgId)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("raw", payload);
        for (ActivityInfo receiver : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
            if (YYPushMsgReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                intent.setClassName(context, receiver.name);
            }
        }
        return intent;
    }
}

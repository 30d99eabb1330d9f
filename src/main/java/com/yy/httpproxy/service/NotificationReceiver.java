/*
 * Turns broadcast intents into PushedNotification objects and hands them to one of two abstract
 * callbacks that a subclass supplies. onReceive reads the integer "cmd" extra and builds the
 * notification from the "id", "title", "message" and "payload" string extras. It then routes the
 * notification by that command, and drops any other command or a missing one.
 */
package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "cmd" extra reads as -1 and matches neither branch, so such intents do
        // nothing. Any string extra absent from the intent comes through as null in the
        // notification.
        if (intent.getIntExtra("cmd", -1) == 3) {
            String notificationId = intent.getStringExtra("id");
            String notificationTitle = intent.getStringExtra("title");
            String notificationContent = intent.getStringExtra("message");
            String notificationPayload = intent.getStringExtra("payload");
            PushedNotification notification = new PushedNotification(
                    notificationId, notificationTitle, notificationContent,
                    notificationPayload);
            onNotificationClicked(context, notification);
        } else if (intent.getIntExtra("cmd", -1) == 5) {
            // Same four extras as the value-3 branch, but the result is reported as an arrival
            // rather than a click.
            String notificationId = intent.getStringExtra("id");
            String notificationTitle = intent.getStringExtra("title");
            String notificationContent = intent.getStringExtra("message");
            String notificationPayload = intent.getStringExtra("payload");
            PushedNotification notification = new PushedNotification(
                    notificationId, notificationTitle, notificationContent,
                    notificationPayload);
            onNotificationArrived(context, notification);
        }
    }

    public abstract void onNotificationClicked(Context context,
                                               PushedNotification notification);

    public abstract void onNotificationArrived(Context context,
                                               PushedNotification notification);

}

/*
 * Handles push-notification intents on the IntentService worker thread. It only acts on the one
 * action string it checks and reads a NotificationMessage from the "push_notification" extra. With
 * no activity alive, it opens SplashActivity carrying the message. Otherwise, for a message with a
 * type, it switches to the main thread, may leave the current channel for one tid range, and opens
 * MainActivity unless the message points at the channel the user is already in.
 */
package com.yy.a.velrilor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.velrilor.adopt.manager.AdoptManager;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.NotificationMessage;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.activity.SplashActivity;
import com.yy.a.velrilor.app.YYApp;
import com.yy.sdk.ChannelModel;

public class YYNotificationService extends IntentService {

    public YYNotificationService() {
        super("YYNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Intents with a missing or empty action, or any other action, are silently dropped.
            if (!CollectionUtils.isEmpty((CharSequence) action)
                    && intent.getAction().equals("com.yy.a.appmodel.YYNotificationReceiverHandler")) {
                NotificationMessage msg = (NotificationMessage) intent.getParcelableExtra("push_notification");
                // With no activity counted, the message goes to SplashActivity. This happens even
                // when msg is null or has no type. NEW_TASK is required because the service
                // context is not an activity.
                if (YYApp.getActivityCount() == 0) {
                    Log.e("YYNotificationService", "activity task null");
                    Intent mainIntent = new Intent(getBaseContext(), SplashActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("push_notification", msg);
                    getBaseContext().startActivity(mainIntent);
                } else {
                    Log.e("YYNotificationService", "activity task not null");
                    if (msg!=null && !CollectionUtils.isEmpty((CharSequence) msg.type)) {
                        final NotificationMessage finalMsg = msg;
                        // The channel and seat work is posted to the main looper instead of
                        // running on the IntentService worker thread.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // tid and ssid are read before any leaveChannel call below, so the
                                // comparison that follows uses the channel the user was in when
                                // the message arrived.
                                long tid = AppModel.INSTANCE.channelModel().getTid();
                                long ssid = AppModel.INSTANCE.channelModel().getSsid();
                                // 在此频道号段内：上座、关麦并退出频道
                                if(tid >= 1403566767 && tid <= 1404566766){
                                    AppModel.INSTANCE.seatModel().takeSeat(AdoptManager.INSTANCE.getSeatTarget(), 0);
                                    AppModel.INSTANCE.mediaModel().stop();
                                    ChannelModel.closeMic();
                                    AppModel.INSTANCE.channelModel().leaveChannel();
                                }
                                // MainActivity opens unless the message names exactly the current
                                // channel. For example, message 100/200 against current 100/200
                                // opens nothing, while 100/201 or a zero tid in the message opens
                                // it.
                                if (finalMsg.tid == 0 || finalMsg.tid != tid || finalMsg.ssid == 0 || finalMsg.ssid != ssid) {
                                    startMainActivity(finalMsg);
                                }

                            }
                        });
                    }
                }
            }
        }

    }

    private void startMainActivity(NotificationMessage msg) {
        Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
        // With CLEAR_TOP, activities above an existing MainActivity in its task are finished so
        // that it receives the message. NEW_TASK is needed to start from a service context.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("push_notification", msg);
        getBaseContext().startActivity(mainIntent);
    }
}

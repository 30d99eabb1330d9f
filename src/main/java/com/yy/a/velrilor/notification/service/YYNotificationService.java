/*
 * Receives the clicked-notification intent on the IntentService worker thread and decides where to
 * send the user. With no active activity it starts the splash screen and passes the payload along.
 * Otherwise it moves to the main thread, compares the payload's channel ids with the channel now
 * playing, and opens the main page unless they already match.
 */
package com.yy.a.velrilor.notification.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.yy.a.velrilor.SplashActivity;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.StringUtils;
import com.yy.a.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.notification.model.NotificationPayload;
import com.yy.a.velrilor.utils.DialogControl;

public class YYNotificationService extends IntentService {

    public YYNotificationService() {
        super("YYNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action, or with any action other than the one sent on notification
        // click, are ignored.
        if (intent != null && !StringUtils.isEmpty((CharSequence)intent.getAction())) {
            if (intent.getAction().equals("com.yy.a.velrilor.push.YYNotificationReceiverHandler")) {
                NotificationPayload notification = (NotificationPayload)intent.getParcelableExtra("push_notification");

                //如果当前没有APP进程，则先拉起
                if (DialogControl.INSTANCE.getActiveActivity() == null) {
                    Log.e("YYNotificationService", "activity task null");
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context; the payload is forwarded even when it is null.
                    Intent new_intent = new Intent(getBaseContext(), SplashActivity.class);
                    new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    new_intent.putExtra("push_notification", notification);
                    getBaseContext().startActivity(new_intent);
                } else {
                    Log.e("YYNotificationService", "activity task not null");
                    if (notification == null || StringUtils.isEmpty((CharSequence)notification.type)) {
                        return;
                    }
                    final NotificationPayload payload = notification;
                    // The channel lookup and the activity launch run on the main looper, not on
                    // this worker thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //先判断自己是否正在播放
                            ChannelService channelInfo = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
                            long current_tid  = (channelInfo != null) ? channelInfo.getSid() : 0;
                            long current_ssid = (channelInfo != null) ? channelInfo.getSubSid() : 0;

                            //判断是否正在播放某直播频道
                            if (payload.tid == 0 || payload.tid != current_tid || payload.ssid == 0 || payload.ssid != current_ssid) {
                                launchMainPage(payload);
                            }
                        }
                    });
                }
            }
        }
    }

    private void launchMainPage(NotificationPayload notification) {
        Intent new_intent = new Intent(getBaseContext(), MainPageActivity.class);
        // CLEAR_TOP finishes any activities above an existing main page in its task, so the main
        // page ends up on top.
        new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new_intent.putExtra("push_notification", notification);
        getBaseContext().startActivity(new_intent);
    }
}

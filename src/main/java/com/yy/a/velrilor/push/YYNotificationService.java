/*
 * Background work that opens the app for a clicked push notification. The receiver queues an
 * intent carrying a NotificationMessage; onHandleWork starts the splash screen when no activity is
 * on top, otherwise it hops to the main thread and opens the main page unless the message points
 * at the channel the user is already in.
 */
package com.yy.a.velrilor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.yy.velrilor.SplashActivity;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.app.SingletonProvider;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.push.notification.NotificationMessage;

public class YYNotificationService extends JobIntentService {

    public static void enqueueNotification(Context context, Intent work) {
        // Work for this class is always queued under job id 1; JobIntentService expects one fixed
        // id per service class.
        enqueueWork(context, YYNotificationService.class, 1, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.e("YYNotificationService", "onHandleIntent");
        if (!CollectionUtils.isEmpty((CharSequence) intent.getAction())
                && intent.getAction().equals("com.yy.a.velrilor.push.YYNotificationReceiverHandler")) {
            final NotificationMessage msg = intent.getParcelableExtra("push_notification");
            if (SingletonProvider.getActivityTracker().getTopActivity() == null) { // 没有界面活跃
                Log.e("YYNotificationService", "activity task null");
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context; in this branch the message is forwarded even if null or typeless.
                Intent mIntent = new Intent(getBaseContext(), SplashActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("push_notification", msg);
                getBaseContext().startActivity(mIntent);
            } else {
                Log.e("YYNotificationService", "activity task not null");
                if (msg == null || CollectionUtils.isEmpty((CharSequence) msg.type)) {
                    return;
                }

                // onHandleWork runs on a background thread, so the channel lookup and activity
                // launch are posted to the main looper.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ChannelService mChannelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
                        long channelId = mChannelService != null ? mChannelService.getChannelId() : 0L;
                        long subsid = mChannelService != null ? mChannelService.getSid() : 0L;
                        switch (msg.type) {
                            case "liveStart":
                            case "liveSid":
                                // 已在推送的频道内时不再跳转
                                if (msg.tid == 0 || msg.tid != channelId || msg.ssid == 0 || msg.ssid != subsid) {
                                    startMainActivity(msg);
                                }
                                break;
                            default:
                                startMainActivity(msg);
                                break;
                        }
                    }
                });
            }
        }
    }

    private void startMainActivity(NotificationMessage msg) {
        Intent mIntent = new Intent(getBaseContext(), MainPageActivity.class);
        // CLEAR_TOP reuses an existing MainPageActivity in the task and closes the activities
        // above it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("push_notification", msg);
        getBaseContext().startActivity(mIntent);
    }
}

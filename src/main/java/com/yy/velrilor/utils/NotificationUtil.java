/*
 * Builds and posts notifications on one of two channels and creates those channels on API 26 and
 * later. createNotificationChannels fills mainChannelId, from AppPrefs or as CHANNEL_MAIN on first
 * run. It should run before showNotification, because showNotification sends any notification that
 * vibrates or plays sound to mainChannelId, and that id stays empty until then. Quiet
 * notifications go to CHANNEL_EXTRAS. The cancel methods remove posted notifications by id or all
 * at once, and only log failures.
 */
package com.yy.velrilor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;

/**
 * 通知栏管理
 */
public class NotificationUtil {
	/*
	 * 最多创建两个channel: main默认是重要的，带震动和声音 extra默认是次要的，不带震动和声音
	 */
	public final static String CHANNEL_MAIN = "app_notification_channel_main";
	public final static String CHANNEL_EXTRAS = "app_notification_channel_extra";
	/**
	 * Shared between createNotificationChannels, which sets it once per process, and
	 * showNotification, which reads it. Below API 26 it is never set and stays empty.
	 */
	public static String mainChannelId = "";
	private final static String PREFS_MAIN_CHANNEL = "main_notification_channel_id";

	/**
	 * A mutable bag of arguments for showNotification. init sets every field at once.
	 */
	public static class NotificationParams {
		public Context context;
		public int notificationId;
		public PendingIntent contentIntent;
		public int smallIcon;
		public Bitmap largeIcon;
		public String title;
		public String text;
		public String subText;
		public boolean vibrate;
		public boolean playSound;

		/**
		 * The sound argument is stored in playSound. vibrate and playSound together decide the
		 * channel and priority in showNotification.
		 */
		public void init(int notificationId, Context context, PendingIntent contentIntent, int smallIcon,
				Bitmap largeIcon, String title, String text, String subText, boolean vibrate, boolean sound) {
			this.notificationId = notificationId;
			this.context = context;
			this.contentIntent = contentIntent;
			this.smallIcon = smallIcon;
			this.title = title;
			this.text = text;
			this.subText = subText;
			this.vibrate = vibrate;
			this.playSound = sound;
			this.largeIcon = largeIcon;
		}
	}

	/**
	 * 通知的震动模式
	 */
	private static final long[] vibratePattern = new long[] { 0, 200, 0, 200 };

	/**
	 * Reads params without null checks. context must be set, because it supplies the package name,
	 * the builder and the NotificationManager.
	 */
	public static void showNotification(final NotificationParams params) {
		// Example: vibrate=false and playSound=true still selects the main channel. Only when both
		// are false does the notification go to the quiet extra channel.
		String channelId = (params.vibrate || params.playSound) ? mainChannelId : CHANNEL_EXTRAS;
		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(params.context, channelId);
		// Priority only takes effect below API 26. From API 26 on, the chosen channel's importance
		// controls how the notification is shown.
		builder.setPriority((params.vibrate || params.playSound) ? Notification.PRIORITY_HIGH :
			Notification.PRIORITY_LOW);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		builder.setSmallIcon(params.smallIcon);
		builder.setContentTitle((CharSequence) params.title);
		builder.setContentText(params.text);
		builder.setSubText(params.subText);
		// vibratePattern alternates off and on durations in milliseconds, {0,200,0,200}, which
		// gives two 200 ms buzzes with no gap. The single-entry {0} array means no vibration.
		builder.setVibrate(params.vibrate ? vibratePattern : new long[] { 0 });
		if (params.largeIcon != null) builder.setLargeIcon(params.largeIcon);

		// Builds an android.resource URI from the package name and the numeric id of R.raw.push.
		// createImportantChannel builds the same URI. A null sound leaves the notification silent.
		builder.setSound(params.playSound ? Uri.parse("android.resource://" + params.context.getPackageName() + "/" + R.raw.push) : null);

		builder.setContentIntent(params.contentIntent);
		Notification n = builder.build();
		NotificationManager nm = (NotificationManager) params.context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			// Posting again with the same notificationId replaces the earlier notification instead
			// of adding a new one.
			nm.notify(params.notificationId, n);
		}
	}

	// 清除掉所有通知消息
	public static void cancelAllNotifications(Context context) {
		// getSystemService can return null. Errors from cancelAll are only logged, so this method
		// never throws because of the manager.
		NotificationManager notifcationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifcationManager != null) {
			try {
				notifcationManager.cancelAll();
			} catch (Exception e) {
				Logger.error("NotificationUtil", "NotificationManager.cancelAll() Failed");
			}
		}
	}

	public static void cancelNotification(int id, Context context) {
		NotificationManager notifcationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifcationManager != null) {
			try {
				notifcationManager.cancel(id);
			} catch (Exception e) {
				Logger.error("NotificationUtil", "NotificationManager.cancelAll() Failed");
			}
		}
	}

	/**
	 * Does nothing below API 26, where channels do not exist. On later versions it sets up the
	 * main channel at most once per stored id and rebuilds the extra channel on every call.
	 */
	public static void createNotificationChannels(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppPrefs prefs = AppPrefs.getInstance(context);
			// If AppPrefs already holds an id, that id is reused and createImportantChannel is not
			// called again, so the main channel keeps the settings it was first created with.
			if (CollectionUtils.isEmpty(mainChannelId)) {
				mainChannelId = prefs.getString(PREFS_MAIN_CHANNEL, "");
				if (CollectionUtils.isEmpty(mainChannelId)) {
					mainChannelId = CHANNEL_MAIN;
					prefs.putString2(PREFS_MAIN_CHANNEL, mainChannelId);

					// The main channel is created with both vibration and sound enabled.
					createImportantChannel(context, mainChannelId, true, true);
				}
			}

			// 创建系统通知的channel
			NotificationChannel channelExtra = new NotificationChannel(CHANNEL_EXTRAS, "其他通知",
					NotificationManager.IMPORTANCE_LOW);
			// The extra channel is low importance, shows no lights and is still allowed a launcher
			// badge.
			channelExtra.enableLights(false);
			channelExtra.setShowBadge(true);
			channelExtra.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			channelExtra.setDescription("其他次要的消息通知");
			channelExtra.enableVibration(false);
			// Passing a null sound with null attributes makes the channel silent, which matches
			// the null sound that showNotification sets for quiet notifications.
			channelExtra.setSound(null, null);

			NotificationManager notifcationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifcationManager != null) {
				notifcationManager.createNotificationChannel(channelExtra);
			}
		}
	}

    /**
     * Creates a high-importance channel with the given id, a green light, a badge and private
     * lock-screen visibility. vibrate chooses between the shared pattern and no vibration, and
     * sound chooses between the bundled push sound and silence. It uses NotificationChannel, so it
     * works only on API 26 and later.
     */
    @RequiresApi
    public static void createImportantChannel(Context context, String channelId, boolean vibrate, boolean sound) {
        // 创建系统通知的channel
        NotificationChannel channelMain = new NotificationChannel(channelId, "新消息通知", NotificationManager.IMPORTANCE_HIGH);
        channelMain.enableLights(true);
        channelMain.setLightColor(Color.GREEN);
        channelMain.setShowBadge(true);
        channelMain.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channelMain.setDescription("重要的新消息通知");
        channelMain.enableVibration(vibrate);
		// An empty pattern goes with disabled vibration, so no pattern is set when vibrate is
		// false.
		channelMain.setVibrationPattern(vibrate ? vibratePattern : new long[0]);

		// Builds the same push-sound URI as showNotification, so notifications before and after
		// API 26 play the same sound.
		Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push);
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();
		// The audio attributes are passed even when the sound is null. This marks the channel's
		// sound as a notification-stream sound.
		channelMain.setSound(sound ? alarmSound : null, attributes);

        NotificationManager notifcationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifcationManager != null) {
            notifcationManager.createNotificationChannel(channelMain);
        }
    }
}

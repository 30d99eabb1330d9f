package com.yy.a.velrilor.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * Entry to a live room from the lists, search, profiles, messages, ads and pushes. Every call goes
 * to ActivityNavigator.start, which checks the privacy agreement and teenager mode before the room
 * opens. The event names the entry point for the statistics.
 */
public class ChannelNavigator {

    public static void enterChannel(Context context, long sid, long ssid, String event) {
        if (!TextUtils.isEmpty(event)) {
            HiidoReporter.reportEvent(event);
        }
        ActivityNavigator.start(context, sid, ssid, 0);
    }

    public static void enterChannel(Context context, long sid, long ssid) {
        enterChannel(context, sid, ssid, null);
    }

    /**
     * Back into the channel the user is in, e.g. from the floating live view. Nothing happens
     * outside a channel.
     */
    public static void enterChannel(Context context) {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null && channelService.isMuted()) {
            enterChannel(context, channelService.getChannelId(), channelService.getSid());
        }
    }

    public static void openChannel(Context context, long sid, long ssid, String event) {
        enterChannel(context, sid, ssid, event);
    }

    public static void openChannel(Context context, long sid, long ssid) {
        enterChannel(context, sid, ssid);
    }

    public static void start(Context context, long sid, long ssid, String event) {
        enterChannel(context, sid, ssid, event);
    }

    public static void toChannel(Context context, long sid, long ssid, String event) {
        enterChannel(context, sid, ssid, event);
    }

    public static void joinChannel(Context context, long sid, long ssid) {
        enterChannel(context, sid, ssid);
    }

    public static void navigate(Context context, long sid, long ssid) {
        enterChannel(context, sid, ssid);
    }

    /**
     * The action bars' live icon: back into the current channel.
     */
    public static void navigate(Activity activity) {
        enterChannel(activity);
    }

    public static void openActivityPage(Context context) {
        enterChannel(context);
    }

    public static void openGifGuide(Activity activity) {
        enterChannel(activity);
    }
}

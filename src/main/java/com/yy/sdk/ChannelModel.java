package com.yy.sdk;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.callback.ChannelCallback;

/**
 * The channel's media as the older screens drive it.
 */
public final class ChannelModel {

    private ChannelModel() {
    }

    /** Tells the audio observers that the microphone's state changed. */
    public static void channelMicStateInfoEvent() {
        NotificationCenter.INSTANCE.getObserver(ChannelCallback.Audio.class).onMicStateInfoEvent();
    }
}

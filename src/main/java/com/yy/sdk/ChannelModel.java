package com.yy.sdk;

import com.yy.MediaVideoManager;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.appmodel.AppModel;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.StreamInfo;

import java.util.ArrayList;
import java.util.List;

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

    /** Turns the media engine's loudspeaker on or off (off when a headset or bluetooth set plays). */
    public static void handsfree(boolean on) {
        MediaVideoManager.getInstance().getMediaVideoSdk().applyFlag(on);
    }

    /** Closes the microphone: the media engine stops capturing. */
    public static void closeMic() {
        MediaVideoManager.getInstance().getMediaVideoSdk().stop();
    }

    /** The uids of the channel's mic queue, in order. */
    public static List<Long> micQueueUids() {
        List<Long> uids = new ArrayList<>();
        for (ChannelUserInfo user : AppModel.INSTANCE.getChannelManager().getMicQueueMembers()) {
            uids.add(user.uid);
        }
        return uids;
    }

    /** Whether the stream's video plays: the audience player of its uid carries a video now. */
    public static boolean isVideoStreamOpened(TypeInfo.VideoStream stream) {
        AudienceLivePlayer player = AppModel.INSTANCE.getAudioState().getPlayer(stream.uid);
        StreamInfo info = player == null ? null : player.getCurrentStreamInfo();
        return info != null && info.video != null;
    }

    /** Opens the microphone: the media engine starts capturing. */
    public static void openMic() {
        MediaVideoManager.getInstance().getMediaVideoSdk().start();
    }
}

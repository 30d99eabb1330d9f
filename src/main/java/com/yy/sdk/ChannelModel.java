package com.yy.sdk;

import android.os.AsyncTask;

import com.duowan.mobile.mediaproxy.YVideoPreview;
import com.yy.MediaVideoManager;
import com.yy.a.velrilor.basesdk.mobilelive.config.LiveConfig;
import com.yy.a.velrilor.basesdk.mobilelive.live.LivePublisher;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentService;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.a.velrilor.frameworks.AppInitializer;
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

    /** The encoder settings of the prepared camera, which startLive publishes with; null when not prepared. */
    private static LiveConfig preparedLive;

    /**
     * Opens the camera preview for a live with these encoder settings (quality, size, frame rate,
     * bitrate in kbps; the engine's mode is not used by the stand-in camera): the preview view is
     * told to the VideoLiveStatus observers, then its start.
     */
    public static void prepareVideoLive(int quality, int width, int height, int frameRate, int bitrate, int mode) {
        LiveConfig config = new LiveConfig();
        config.quality = quality;
        config.encodeWidth = width;
        config.encodeHeight = height;
        config.encodeFrameRate = frameRate;
        config.encodeBitrate = bitrate;
        config.maxBitrate = bitrate;
        preparedLive = config;
        ChannelCallback.VideoLiveStatus status = NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class);
        status.onPreviewCreated(new YVideoPreview(AppInitializer.getContext()));
        status.onPreviewStartSuccess();
    }

    /** Closes the camera preview prepareVideoLive opened; told to the VideoLiveStatus observers. */
    public static void unPrepareVideoLive() {
        preparedLive = null;
        NotificationCenter.INSTANCE.getObserver(ChannelCallback.VideoLiveStatus.class).onPreviewStopped();
    }

    /** Starts publishing the prepared camera as the mobile-live component's live (the live type is its own). */
    public static void startLive(int liveType) {
        LivePublisher publisher = ComMgrImpl.getInstance().getComponentById(105, LivePublisher.class);
        if (publisher != null && preparedLive != null) {
            publisher.startLive(preparedLive);
        }
    }

    /** Stops publishing the live startLive started. */
    public static void stopLive(int liveType) {
        LivePublisher publisher = ComMgrImpl.getInstance().getComponentById(105, LivePublisher.class);
        if (publisher != null) {
            publisher.stopLive();
        }
    }

    /** Drops the channel from the user's recent channels (the recent list's store, off the main thread). */
    public static void delHistoryChannel(long sid) {
        final ChannelRecentService recent = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentService.class);
        if (recent != null) {
            final ChannelRecentEntity entity = new ChannelRecentEntity();
            entity.sid = sid;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> recent.insertRecentChannels(entity));
        }
    }
}

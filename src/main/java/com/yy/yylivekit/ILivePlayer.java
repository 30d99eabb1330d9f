/*
 * Declares a live-stream player contract: creating and destroying its media view, reading a
 * snapshot, live info and video gears, and turning video on or off. It also nests the listener
 * types a caller implements to receive gear changes, stream changes, extra statistics and SEI
 * data, and playback events, plus two small enums for play state and play option.
 */
package com.yy.yylivekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.PlayerEvent;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoEvents;
import com.yy.yylivekit.model.VideoGearInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A live player, with its callback interfaces and enums. Most callbacks pass both the player and
 * the LiveInfo, so one listener can serve several players.
 */
public interface ILivePlayer {
    View createMediaView(Context context);

    void destroyMediaView();

    View getVideoView();

    Bitmap getVideoSnapshot();

    LiveInfo getLiveInfo();

    /**
     * Returns a set of LiveInfo, where getLiveInfo returns a single one.
     */
    Set<LiveInfo> getAllLiveInfo();

    boolean hasVideo();

    List<VideoGearInfo> getVideoGears();

    VideoGearInfo getCurrentVideoGear();

    int setVideoEnabled(boolean enabled);

    void release2();

    interface VideoGearCallback {
        /**
         * The last argument nests two integer-keyed maps down to lists of gear entries, and it is
         * passed next to the single currentInfo.
         */
        void onVideoGearChanged(ILivePlayer player, LiveInfo liveInfo, int audioGear, int videoGear,
                                VideoGearInfo currentInfo, Map<Integer, Map<Integer, List<VideoGearInfo>>> mAllVideoGear);
    }

    interface StreamCallback {
        void onStreamAdded(ILivePlayer player, LiveInfo liveInfo, StreamInfo info);

        void onStreamUpdated(ILivePlayer player, LiveInfo liveInfo, StreamInfo info);

        void onStreamRemoved(ILivePlayer player, LiveInfo liveInfo, StreamInfo info);
    }

    interface ExtraCallback {
        /**
         * This overload receives no LiveInfo, unlike the SEI-data overload below.
         */
        void onExtra(ILivePlayer player, MediaTypes.VideoViewerStatInfo videoViewerStatInfo);

        void onExtra(ILivePlayer player, LiveInfo liveInfo, MediaTypes.LiveStreamSeiData SeiData);
    }

    /**
     * onProgress is the only method here that receives neither the player nor the LiveInfo.
     */
    interface PlayerCallback {
        /**
         * Each event type has its own onEvent overload, so the argument's static type picks the
         * handler, and an implementer must supply every overload.
         */
        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.VideoSizeInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.NoVideoInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.FirstFrameRenderNotify frameNotify);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.FirstFrameSeeInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.VideoFrameLossInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.FpsInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, MediaTypes.VideoDecoderInfo info);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, PlayerEvent.ByeReason byeReason);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, PlayerEvent.StatusEvent event);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, PlayerEvent.NotifyEvent event);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, VideoEvents.CodeRateList codeRates);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, VideoEvents.CodeRateChange codeRate);

        void onEvent(ILivePlayer player, LiveInfo liveInfo, VideoEvents.EncodeSizeChange size);

        /**
         * 播放进度改变
         *
         * @param duration 媒体流总时长
         * @param position 当前播放位置
         */
        void onProgress(long duration, int position);

        /**
         * 播放flag标示
         */
        void onFlagChanged(ILivePlayer player, LiveInfo liveInfo, boolean flag);
    }

    /**
     * A single-method listener that takes the same three arguments as each StreamCallback method.
     */
    interface StreamListener {
        void onStream(ILivePlayer player, LiveInfo liveInfo, StreamInfo info);
    }

    enum PlayState {
        Stopped,
        Connecting,
        Playing
    }

    enum PlayOption {
        ALL,
        Audio,
        Video
    }
}

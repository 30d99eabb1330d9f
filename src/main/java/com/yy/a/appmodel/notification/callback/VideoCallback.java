/*
 * Listener contracts for channel media: video stream start, stop, info and change, with loss
 * figures; audio start, stop and per-uid volume; session stream notices; pause; monitor state;
 * observer frame size; and service or CPU failure.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

public interface VideoCallback {
    public static interface VideoStream {
        void onVideoStart(TypeInfo.VideoStream video);

        /**
         * A stop may cover several streams at once as a list, while a start names a single stream.
         */
        void onVideoStopped(List<TypeInfo.VideoStream> stopVideos);

        void onVideoInfo(TypeInfo.VideoStream video);

        void onVideoStreamChanged();

        /**
         * Loss is given per stream ssrc: downlink as received and lost totals, uplink as a rate.
         */
        void onOnVideoDownlinkPLR(long ssrc, long receivedTotal, long lossTotal);

        void onOnVideoUplinkLossRate(long ssrc, long rate);

    }

    public static interface Audio {
        void onAudioStart(long uid);

        void onAudioStop(long uid);

        /**
         * The volume map is keyed by uid, with the volume as the value.
         */
        void onAudioMicSoundVolume(Map<Long, Long> uidVolumeMap);

    }

    public static interface SessionStream {
        void onSessionVideoStreamNotify();
    }

    public static interface PauseStateChanged {
        void onPauseStateChanged(boolean isPause);
    }

    public static interface Monitor {
        void onChannelVideoMonitorStart();

        void onChannelVideoMonitorResume();

        /**
         * A stop carries an int reason; start and resume take no arguments.
         */
        void onChannelVideoMonitorStop(int reason);
    }

    public static interface ObserverResult {
        /**
         * Here ssrc, width and height are ints, while the VideoStream methods pass ssrc as a long.
         */
        void onObserverResult(int ssrc, int width, int height);
    }

    public static interface Fail {
        void onVideoServiceFail();

        void onCpuNotCapable();
    }
}

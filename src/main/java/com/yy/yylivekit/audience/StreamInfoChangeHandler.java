/*
 * Looks up video details in a fixed LiveInfo and reports them to one listener: the encode size or
 * code rate of a named stream, or the code rate per quality gear. Each send method returns
 * silently when the live info or its stream list is null or empty. It logs an error instead of
 * calling the listener when no stream matches or no listener is set.
 */
package com.yy.yylivekit.audience;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

class StreamInfoChangeHandler {

    interface StreamInfoChangeListener {

        void onVideoEncodeSizeChanged(LiveInfo liveInfo, int width, int height, int encodeType);

        void onVideoCodeRateChanged(LiveInfo liveInfo, VideoGearInfo gearInfo, Integer integer);

        void onVideoCodeRateList(LiveInfo liveInfo, Map<VideoGearInfo, Integer> qualityRateMap);

    }

    /**
     * Set once by the constructor; the shown code never replaces either reference.
     */
    private LiveInfo liveInfo;
    private StreamInfoChangeListener listener;

    public StreamInfoChangeHandler(LiveInfo liveInfo, StreamInfoChangeListener listener) {
        this.liveInfo = liveInfo;
        this.listener = listener;
    }


    public void sendVideoEncodeSizeChange(String streamName) {
        // This early return is not logged, unlike the missing-video and missing-listener cases
        // below.
        if (liveInfo == null || CollectionUtils.isEmpty(liveInfo.streamInfoList)) {
            return;
        }

        VideoInfo videoInfo = null;
        // Takes the first stream whose video name matches. Streams without video, or whose video
        // has no name, are skipped. A null streamName matches nothing.
        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video != null) {
                if (streamInfo.video.streamName != null && streamInfo.video.streamName.equals(streamName)) {
                    videoInfo = streamInfo.video;
                    break;
                }
            }
        }
        YLKLog.info3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoEncodeSizeChange: videoInfo=" + videoInfo);
        if (videoInfo == null || listener == null) {
            YLKLog.error3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoEncodeSizeChange videoCodeRateListener / videoInfo is nil!");
            return;
        }

        // The video's encode value is passed as the encodeType argument.
        listener.onVideoEncodeSizeChanged(liveInfo, videoInfo.width, videoInfo.height, videoInfo.encode);
    }

    public void sendVideoCodeRateList() {
        if (liveInfo == null || CollectionUtils.isEmpty(liveInfo.streamInfoList)) {
            return;
        }

        // Example: gear A maps to a stream whose video code rate is 1200 and gear B to a stream
        // without video, so the listener receives {A=1200}; an empty map is still delivered.
        Map<VideoGearInfo, Integer> qualityRateMap = new HashMap<>();
        // Iterates streamsForCurrentProperties, not streamInfoList, so the list check above only
        // decides whether to run at all and the keys come from that map.
        for (Map.Entry<VideoGearInfo, StreamInfo> entry : liveInfo.streamsForCurrentProperties().entrySet()) {
            VideoGearInfo quality = entry.getKey();
            StreamInfo value = entry.getValue();
            if (value.video != null) {
                qualityRateMap.put(quality, value.video.codeRate);
            }
        }
        YLKLog.info3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoCodeRateList:" + qualityRateMap);
        // The map is built and logged before this check, so the log shows the rates even when no
        // one is notified.
        if (listener == null) {
            YLKLog.error3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoCodeRateList videoCodeRateListener is nil!");
            return;
        }
        listener.onVideoCodeRateList(liveInfo, qualityRateMap);

    }

    public void sendVideoCodeRateChange(String streamName) {
        if (liveInfo == null || CollectionUtils.isEmpty(liveInfo.streamInfoList)) {
            return;
        }

        VideoInfo videoInfo = null;
        // Same first-match rule by video stream name as in sendVideoEncodeSizeChange.
        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video != null) {
                if (streamInfo.video.streamName != null && streamInfo.video.streamName.equals(streamName)) {
                    videoInfo = streamInfo.video;
                    break;
                }
            }
        }
        YLKLog.info3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoCodeRateChange: videoInfo=" + videoInfo);
        if (videoInfo == null || listener == null) {
            YLKLog.error3("StreamInfoChangeHandler", "StreamInfoChangeHandler sendVideoCodeRateChange videoCodeRateListener / videoInfo is nil!");
            return;
        }

        // Reports the matched video's own gear and code rate, not values from
        // streamsForCurrentProperties.
        listener.onVideoCodeRateChanged(liveInfo, videoInfo.videoGearInfo, videoInfo.codeRate);

    }
}

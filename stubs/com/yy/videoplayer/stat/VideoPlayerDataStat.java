// Stand-in for the video player's statistics (com.yy.videoplayer.stat.VideoPlayerDataStat), which no
// registry serves: it reports the frames the views drew for a stream.
package com.yy.videoplayer.stat;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerDataStat {
    private static final VideoPlayerDataStat instance = new VideoPlayerDataStat();

    private final Map<Long, Integer> framesByStream = new HashMap<>();

    public static VideoPlayerDataStat getInstance() {
        return instance;
    }

    public synchronized void onFrameRendered(long streamId) {
        Integer n = framesByStream.get(streamId);
        framesByStream.put(streamId, n == null ? 1 : n + 1);
    }

    public synchronized String getAudienceVideoData(long streamId) {
        Integer n = framesByStream.get(streamId);
        return "frames=" + (n == null ? 0 : n);
    }
}

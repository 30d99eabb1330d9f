package com.yy.yylivekit.audience.streamline;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LineFrom9Handler extends BaseStreamlineHandler implements StreamlineHandler {
    private static final String TAG = "LineFrom9Handler";

    @Override
    public void handle2(AudienceLivePlayer audienceLivePlayer, MediaTypes.LiveStreamLineInfo liveStreamLineInfo, StreamLineCallback callback) {
        Set<LiveInfo> all = audienceLivePlayer.getAllLiveInfo();
        // Every source must be non-mix and have micNo 0; one failing source stops handling.
        if (!allMatch(all, new Predicate2() {
            @Override
            public boolean test(LiveInfo v) {
                return !v.isMix && v.micNo == 0;
            }
        })) {
            YLKLog.error(TAG, " handle forbidden !");
            return;
        }

        LiveInfo liveInfo = audienceLivePlayer.getLiveInfo();
        StreamInfo streamInfo = audienceLivePlayer.getCurrentStreamInfo();
        YLKLog.info(TAG, "handle() called with: liveInfo = [" + liveInfo + "], \nstreamInfo = [" + streamInfo + "], \nliveStreamLineInfo = [" + liveStreamLineInfo + "]");

        // The callback fires only when the main source has video and the current stream has a
        // video part; otherwise nothing happens and nothing is logged.
        if (liveInfo.hasVideo() && streamInfo != null && streamInfo.video != null) {
            // Uses the gear of the current stream's video, not the player's current gear as the
            // line-0 handler does.
            callback.onStreamLines(liveInfo.source, 0, streamInfo.video.videoGearInfo, buildQualityMap(all));
        }
    }

    /**
     * Anonymous subclass whose instance initializer fills the fields; only curLineSeq and lineFrom
     * are set.
     */
    public MediaTypes.LiveStreamLineInfo createLineInfo(final LiveInfo liveInfo, final int lineSeq) {
        return new MediaTypes.LiveStreamLineInfo() {
            {
                this.curLineSeq = lineSeq;
                lineFrom = liveInfo.isMix ? -1 : 9;
            }
        };
    }

    /**
     * For sources 1 and 2 with video, the result is {1: {0: qualities1}, 2: {0: qualities2}};
     * sources without video get no entry.
     */
    private Map<Integer, Map<Integer, List<VideoGearInfo>>> buildQualityMap(Set<LiveInfo> all) {
        Map<Integer, Map<Integer, List<VideoGearInfo>>> qualityMap = new HashMap<>();

        for (LiveInfo li : all) {
            if (!li.hasVideo()) {
                continue;
            }

            // The quality list is stored raw under key 0 as the gear list for that single line.
            final List qualities = li.getVideoQuality();
            Map<Integer, List<VideoGearInfo>> qualityMap1 = new HashMap<Integer, List<VideoGearInfo>>() {
                {
                    put(0, qualities);
                }
            };
            qualityMap.put(li.source, qualityMap1);
        }
        return qualityMap;
    }
}

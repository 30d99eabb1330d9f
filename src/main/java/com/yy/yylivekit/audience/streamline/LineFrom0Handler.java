/*
 * Answers a line report for mix streams by building, for each source with video, a map from line
 * number to the gears that line carries, keyed by source. The result goes through the callback
 * with the main source, the report's current line sequence and the player's current gear. The
 * callback is skipped when the current stream has no lines in the report while the main source
 * still has entries.
 */
package com.yy.yylivekit.audience.streamline;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.bratevik.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LineFrom0Handler extends BaseStreamlineHandler implements StreamlineHandler {
    private static final String TAG = "LineFrom0Handler";

    @Override
    public void handle2(AudienceLivePlayer audienceLivePlayer, MediaTypes.LiveStreamLineInfo liveStreamLineInfo, StreamLineCallback callback) {
        Set<LiveInfo> all = audienceLivePlayer.getAllLiveInfo();

        // Any non-mix source stops handling here with an error log.
        if (!allMatch(all, new Predicate2() {
            @Override
            public boolean test(LiveInfo v) {
                return v.isMix;
            }
        })) {
            YLKLog.error(TAG, " handle forbidden");
            return;
        }

        LiveInfo liveInfo = audienceLivePlayer.getLiveInfo();
        StreamInfo streamInfo = audienceLivePlayer.getCurrentStreamInfo();
        YLKLog.info(TAG, "handle liveInfo = [" + liveInfo + "], \nstreamInfo = [" + streamInfo + "], \nliveStreamLineInfo = [" + liveStreamLineInfo + "]");

        Map<Integer, Map<Integer, List<VideoGearInfo>>> qualityMap = new HashMap<>();

        for (LiveInfo li : all) {
            if (!li.hasVideo()) {
                continue;
            }
            Map<Integer, List<VideoGearInfo>> qulityInfoMap = parseLiveStreamLines(li, liveStreamLineInfo);
            // Keyed by source; two LiveInfo with the same source leave only the last map.
            qualityMap.put(li.source, qulityInfoMap);
        }

        // False when there is no current stream or it has no video, so that case never suppresses
        // the callback.
        boolean lastInterrupted = streamInfo != null && streamInfo.video != null && isVideoLineInterrupted(streamInfo.video, liveStreamLineInfo);
        // Reads liveInfo.source directly, so the player must have a main LiveInfo here.
        boolean hasMain = !CommonUtils.isEmpty(qualityMap.get(liveInfo.source));

        // Both conditions must hold to skip; an interrupted stream with an empty main map still
        // reaches the callback.
        if (lastInterrupted && hasMain) {
            YLKLog.info(TAG, "handle isVideoLineInterrupt ignore");
            return;
        }

        VideoGearInfo videoGearInfo = audienceLivePlayer.getCurrentVideoGear();

        callback.onStreamLines(liveInfo.source, liveStreamLineInfo.curLineSeq, videoGearInfo, qualityMap);
    }
}

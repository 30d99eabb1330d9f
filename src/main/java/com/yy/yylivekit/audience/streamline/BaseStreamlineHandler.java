/*
 * Shared helpers for the stream-line handlers. They check whether every live source is a mix
 * stream and build per-appId stream lists for the media SDK. They also turn a line report into a
 * map from line number to video gears. fetchAllVideoLine2 walks each source's current streams,
 * groups their LiveStreamInfo by appId and hands the whole map to the media video SDK in one
 * setLiveStreams call. parseLiveStreamLines matches each reported stream name to a StreamInfo of
 * one LiveInfo, collects its line list per gear and then inverts that into line to gears.
 * isVideoLineInterrupted finds one stream name in the report and says whether it has no lines.
 */
package com.yy.yylivekit.audience.streamline;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseStreamlineHandler implements StreamlineHandler {
    private static final String TAG = "AbsHandler";

    /**
     * Single-method test used by allMatch to gate handlers on a property of each LiveInfo.
     */
    interface Predicate2 {
        boolean test(LiveInfo v);
    }

    /**
     * Returns false at the first failing element; an empty set yields true, so gates built on it
     * let an empty source set through.
     */
    protected boolean allMatch(Set<LiveInfo> all, Predicate2 p) {
        for (LiveInfo i : all) {
            if (!p.test(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void fetchAllVideoLine2(Set<LiveInfo> allLive) {
        // Runs only when every source is a mix stream; otherwise logs and sends nothing to the
        // SDK.
        if (!allMatch(allLive, new Predicate2() {
            @Override
            public boolean test(LiveInfo v) {
                return v.isMix;
            }
        })) {
            YLKLog.error(TAG, " fetchAllVideoLine forbidden !");
            return;
        }
        StringBuffer allVideoName = new StringBuffer("fetchAllVideoLine:");
        // Keyed by the video appId; each value lists the streams of that appId in the order they
        // were met.
        HashMap<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> all = new HashMap<>();
        for (LiveInfo liveInfo : allLive) {
            if (!liveInfo.hasVideo()) {
                continue;
            }
            Map<VideoGearInfo, StreamInfo> streams = liveInfo.streamsForCurrentProperties();
            for (Map.Entry<VideoGearInfo, StreamInfo> apair : streams.entrySet()) {
                StreamInfo vs = apair.getValue();
                if (vs == null || vs.video == null) {
                    continue;
                }
                allVideoName.append("[");
                allVideoName.append(vs.video.streamName);
                allVideoName.append("]\n");
                ArrayList<MediaInvoke.LiveStreamInfo> liveGetStreamLineInfo = all.get(vs.video.appId);
                // A missing or empty list for this appId is replaced by a fresh one, which is why
                // the list is put back into the map below.
                if (CommonUtils.isEmpty(liveGetStreamLineInfo)) {
                    liveGetStreamLineInfo = new ArrayList<>();
                }
                HashMap<Integer, Integer> videoGears = new HashMap<>();
                // The value is the list's size before the add, i.e. the index the new entry takes:
                // the first stream of an appId gets 0, the second gets 1.
                videoGears.put(MediaTypes.LiveStateCodes.stateO, liveGetStreamLineInfo.size());
                liveGetStreamLineInfo.add(vs.video.liveStreamInfo(videoGears));
                all.put(vs.video.appId, liveGetStreamLineInfo);
            }
        }
        YLKLog.info(TAG, "fetchAllVideoLine() allVideoName:" + allVideoName);
        YLKLog.info(TAG, "fetchAllVideoLine() liveGetStreamLineInfo:" + all);
        // The whole map goes to the SDK in a single call, after all sources have been walked.
        MediaVideoManager.getInstance().getMediaVideoSdk().setLiveStreams(all);
    }

    /**
     * Scans every appId's lines and stops at the first entry whose stream name equals the video's;
     * returns true when no entry matches or the matching entry has no lines.
     */
    protected boolean isVideoLineInterrupted(VideoInfo videoInfo, MediaTypes.LiveStreamLineInfo lineInfo) {
        MediaTypes.StreamLineInfo streamLineInfo = null;
        for (Map.Entry<Integer, List<MediaTypes.StreamLineInfo>> entry : lineInfo.appIdToLineMap.entrySet()) {
            List<MediaTypes.StreamLineInfo> lines = entry.getValue();
            if (CommonUtils.isEmpty(lines)) {
                continue;
            }
            for (MediaTypes.StreamLineInfo l : lines) {
                if (l.streamName.equals(videoInfo.streamName)) {
                    streamLineInfo = l;
                    break;
                }
            }
            if (streamLineInfo != null) {
                break;
            }
        }
        return streamLineInfo == null || (streamLineInfo != null && CommonUtils.isEmpty(streamLineInfo.lines));
    }

    /**
     * Builds gear to lines for the names found in this LiveInfo, skipping and logging names it
     * cannot match, then returns the inverted map of line to gears.
     */
    protected Map<Integer, List<VideoGearInfo>> parseLiveStreamLines(LiveInfo liveInfo, MediaTypes.LiveStreamLineInfo lineInfo) {
        Map<VideoGearInfo, List<Integer>> qualityLines = new HashMap<>();
        YLKLog.info(TAG, "parseLSLInfo() liveStreamLineInfo.appIdToLineMap.size = [" + CommonUtils.size(lineInfo.appIdToLineMap) + "]");
        for (List<MediaTypes.StreamLineInfo> streamLineInfoList : lineInfo.appIdToLineMap.values()) {
            for (MediaTypes.StreamLineInfo streamLineInfo : streamLineInfoList) {
                StreamInfo streamInfo = findStreamInfoByName2(liveInfo, streamLineInfo.streamName);
                if (streamInfo != null) {
                    // If two reported names resolve to the same gear, the later entry replaces the
                    // earlier line list.
                    qualityLines.put(streamInfo.video.videoGearInfo, streamLineInfo.lines);
                } else {
                    YLKLog.error(TAG, "parseLSLInfo() can not found streamName:" + streamLineInfo.streamName + ", liveInfo:" + liveInfo);
                }

            }
        }
        YLKLog.info(TAG, "parseLSLInfo() qulityLines = [" + qualityLines + "]");
        return invertQualityMap(qualityLines);
    }

    /**
     * Turns gear to lines into line to gears; for example {gearA: [1, 2], gearB: [2]} becomes {1:
     * [gearA], 2: [gearA, gearB]}, with gear order within a list following HashMap iteration.
     */
    private Map<Integer, List<VideoGearInfo>> invertQualityMap(Map<VideoGearInfo, List<Integer>> qualityLines) {
        Map<Integer, List<VideoGearInfo>> qualityInfoMap = new HashMap<>();
        for (Map.Entry<VideoGearInfo, List<Integer>> entry : qualityLines.entrySet()) {
            VideoGearInfo qualityInfo = entry.getKey();
            List<Integer> list = entry.getValue();
            for (Integer quality : list) {
                List<VideoGearInfo> qualityInfoList = qualityInfoMap.get(quality);
                if (CommonUtils.isEmpty(qualityInfoList)) {
                    qualityInfoList = new ArrayList<>();
                }
                qualityInfoList.add(qualityInfo);
                qualityInfoMap.put(quality, qualityInfoList);
            }
        }
        YLKLog.info(TAG, "kvTrans() called with: qulityLines = [" + qualityLines + "]");
        return qualityInfoMap;
    }

    /**
     * Returns the first StreamInfo whose video stream name matches by CommonUtils.isSame, skipping
     * entries without video; null when the LiveInfo is null, has no streams or has no match.
     */
    private StreamInfo findStreamInfoByName2(LiveInfo liveInfo, String streamName) {
        if (liveInfo == null || CommonUtils.isEmpty(liveInfo.streamInfoList)) {
            YLKLog.info(TAG, "findStreamInfoByName() called with: liveInfo = [" + liveInfo + "], streamName = [" + streamName + "]");
            return null;
        }

        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.video == null) {
                continue;
            }

            if (CommonUtils.isSame(streamInfo.video.streamName, streamName)) {
                return streamInfo;
            }
        }
        return null;
    }
}

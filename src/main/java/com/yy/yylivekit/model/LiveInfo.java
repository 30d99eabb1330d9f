package com.yy.yylivekit.model;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One user's live from one source, on a mic seat, with the streams it can be played from. Lives are
 * the same live when uid and source match; the seat and the streams may change.
 */
public class LiveInfo {
    public final long uid;
    public int micNo;
    public final int source;
    public List<StreamInfo> streamInfoList;
    public final boolean isMix;

    public LiveInfo(long uid, int micNo, int source, List<StreamInfo> streamInfoList, boolean isMix) {
        this.uid = uid;
        this.micNo = micNo;
        this.source = source;
        this.streamInfoList = new CopyOnWriteArrayList<>(streamInfoList);
        this.isMix = isMix;
    }

    /**
     * A live made from the stream json a session id carries, or null when it cannot be read.
     */
    public static LiveInfo generateByJson(String json) {
        try {
            return JsonUtils.parseLiveInfo(json);
        } catch (Exception e) {
            YLKLog.error3("LiveInfo", "generateByJson failed: " + e);
            return null;
        }
    }

    /**
     * True when a stream can be chosen among several sources.
     */
    public boolean isMultiSource() {
        for (StreamInfo si : streamInfoList) {
            if ((si.video != null && si.video.supportSource) || (si.audio != null && si.audio.supportSource)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasVideo() {
        for (StreamInfo si : streamInfoList) {
            if (si.video != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * One video stream per gear, among those this device can play under the current media config:
     * H.265 streams only when H.265 decoding is on, and H.265 taking a gear from H.264 only when it
     * is forced.
     */
    public Map<VideoGearInfo, StreamInfo> streamsForCurrentProperties() {
        YLKMediaConfigs config = LiveSession.getInstance().getMediaConfig();
        List<StreamInfo> playable = new ArrayList<>();
        for (StreamInfo si : streamInfoList) {
            if (si.video == null || si.video.videoGearInfo == null) {
                continue;
            }
            if (si.video.encode == 101 && !config.isH265DecodeEnabled()) {
                continue;
            }
            playable.add(si);
        }
        Map<VideoGearInfo, StreamInfo> result = new HashMap<>();
        for (StreamInfo si : new StreamFilters.StreamFilter(config.isH265DecodeForced()).filter(playable)) {
            result.put(si.video.videoGearInfo, si);
        }
        return result;
    }

    /**
     * The gears that can be played, lowest first.
     */
    public List<VideoGearInfo> getVideoQuality() {
        List<VideoGearInfo> gears = new ArrayList<>(streamsForCurrentProperties().keySet());
        Collections.sort(gears, new Comparator<VideoGearInfo>() {
            @Override
            public int compare(VideoGearInfo o1, VideoGearInfo o2) {
                return o1.gear - o2.gear;
            }
        });
        return gears;
    }

    public Set<VideoInfo> getVideoSet() {
        Set<VideoInfo> set = new HashSet<>();
        for (StreamInfo si : streamInfoList) {
            if (si.video != null) {
                set.add(si.video);
            }
        }
        return set;
    }

    public Set<AudioInfo> getAudioSet() {
        Set<AudioInfo> set = new HashSet<>();
        for (StreamInfo si : streamInfoList) {
            if (si.audio != null) {
                set.add(si.audio);
            }
        }
        return set;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveInfo that = (LiveInfo) o;
        return uid == that.uid && source == that.source;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (uid ^ (uid >>> 32)) + source;
    }

    @Override
    public String toString() {
        return "LiveInfo{uid=" + uid + ", micNo=" + micNo + ", source=" + source + ", isMix=" + isMix
                + ", streams=" + streamInfoList + "}";
    }
}

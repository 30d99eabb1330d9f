package com.yy.yylivekit.model;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One video stream of a live: where it comes from, its picture and rate, its gear, and the
 * parameters handed to the media session when it is played. Two VideoInfos are the same stream
 * when appId and stream name match.
 */
public class VideoInfo implements Cloneable {
    public final int appId;
    public final String streamName;
    public final int source;
    public final boolean supportSource;
    public final int width;
    public final int height;
    public final int codeRate;
    public final int encode;
    public final int frameRate;
    public final int pair;
    public final BuzInfo buzInfo;
    public final MixVideoLayout mixLayout;
    public final boolean isMix;
    public final VideoGearInfo videoGearInfo;
    public final Set<String> terminals;
    private Map<Integer, Integer> params;

    public VideoInfo(int appId, String streamName, int source, boolean supportSource, int width, int height,
                     int codeRate, int encode, int frameRate, int pair, BuzInfo buzInfo, MixVideoLayout mixLayout,
                     boolean isMix, VideoGearInfo videoGearInfo, Map<Integer, Integer> params, Set<String> terminals) {
        this.appId = appId;
        this.streamName = streamName;
        this.source = source;
        this.supportSource = supportSource;
        this.width = width;
        this.height = height;
        this.codeRate = codeRate;
        this.encode = encode;
        this.frameRate = frameRate;
        this.pair = pair;
        this.buzInfo = buzInfo;
        this.mixLayout = mixLayout;
        this.isMix = isMix;
        this.videoGearInfo = videoGearInfo;
        this.params = new HashMap<>(params);
        this.terminals = new HashSet<>(terminals);
    }

    public synchronized void enableFastAccess(boolean enable) {
        params.put(MediaTypes.LiveStateCodes.flag, enable ? 1 : 0);
    }

    /**
     * Plays the stream on the given line from now on.
     */
    public synchronized void changeStreamLine(int lineNum) {
        params.put(MediaTypes.LiveStateCodes.line, lineNum);
    }

    public synchronized MediaInvoke.LiveStreamInfo liveStreamInfo() {
        return new MediaInvoke.LiveStreamInfo(streamName, true, new HashMap<>(params));
    }

    /**
     * The stream with extra parameters on top of its own.
     */
    public synchronized MediaInvoke.LiveStreamInfo liveStreamInfo(Map<Integer, Integer> extra) {
        Map<Integer, Integer> all = new HashMap<>(params);
        all.putAll(extra);
        return new MediaInvoke.LiveStreamInfo(streamName, true, all);
    }

    @Override
    public synchronized VideoInfo clone() throws CloneNotSupportedException {
        VideoInfo copy = (VideoInfo) super.clone();
        copy.params = new HashMap<>(params);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoInfo that = (VideoInfo) o;
        return appId == that.appId && (streamName == null ? that.streamName == null : streamName.equals(that.streamName));
    }

    @Override
    public int hashCode() {
        return 31 * appId + (streamName != null ? streamName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VideoInfo{appId=" + appId + ", streamName='" + streamName + "', source=" + source + ", " + width
                + "x" + height + ", codeRate=" + codeRate + ", encode=" + encode + ", isMix=" + isMix + ", gear="
                + videoGearInfo + "}";
    }
}

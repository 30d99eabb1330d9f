package com.yy.yylivekit.model;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * One audio stream of a live and the parameters handed to the media session when it is played.
 * Two AudioInfos are the same stream when appId and stream name match.
 */
public class AudioInfo implements Cloneable {
    public final int appId;
    public final String streamName;
    public final int source;
    public final boolean supportSource;
    public final int pair;
    public final boolean isMix;
    private Map<Integer, Integer> params;

    public AudioInfo(int appId, String streamName, int source, boolean supportSource, int pair, boolean isMix,
                     Map<Integer, Integer> params) {
        this.appId = appId;
        this.streamName = streamName;
        this.source = source;
        this.supportSource = supportSource;
        this.pair = pair;
        this.isMix = isMix;
        this.params = new HashMap<>(params);
    }

    public synchronized void enableFastAccess(boolean enable) {
        params.put(MediaTypes.LiveStateCodes.flag, enable ? 1 : 0);
    }

    public synchronized MediaInvoke.LiveStreamInfo liveStreamInfo() {
        return new MediaInvoke.LiveStreamInfo(streamName, false, new HashMap<>(params));
    }

    @Override
    public synchronized AudioInfo clone() throws CloneNotSupportedException {
        AudioInfo copy = (AudioInfo) super.clone();
        copy.params = new HashMap<>(params);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioInfo that = (AudioInfo) o;
        return appId == that.appId && (streamName == null ? that.streamName == null : streamName.equals(that.streamName));
    }

    @Override
    public int hashCode() {
        return 31 * appId + (streamName != null ? streamName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AudioInfo{appId=" + appId + ", streamName='" + streamName + "', source=" + source + ", isMix="
                + isMix + "}";
    }
}

package com.yy.yylivekit.model;

/**
 * A playable pairing of a video and an audio stream (either may be null) with its kind: 1 a
 * transcoded stream, 2 a mixed one, other values the anchor's own.
 */
public class StreamInfo implements Cloneable {
    public final VideoInfo video;
    public final AudioInfo audio;
    public final int type;

    public StreamInfo(VideoInfo video, AudioInfo audio, int type) {
        this.video = video;
        this.audio = audio;
        this.type = type;
    }

    /**
     * A deep copy: the video and audio are copied too.
     */
    @Override
    public StreamInfo clone() throws CloneNotSupportedException {
        return new StreamInfo(video == null ? null : video.clone(), audio == null ? null : audio.clone(), type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StreamInfo that = (StreamInfo) o;
        return type == that.type
                && (video == null ? that.video == null : video.equals(that.video))
                && (audio == null ? that.audio == null : audio.equals(that.audio));
    }

    @Override
    public int hashCode() {
        int result = video != null ? video.hashCode() : 0;
        result = 31 * result + (audio != null ? audio.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "StreamInfo{type=" + type + ", video=" + video + ", audio=" + audio + "}";
    }
}

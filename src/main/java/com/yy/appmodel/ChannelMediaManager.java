package com.yy.appmodel;

import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * The media model as the older AppManager names it: the same start-mode choice and video streams as AudioState.
 */
public class ChannelMediaManager extends AudioState {

    public enum VideoStartMode {
        AUTO, MANUAL
    }

    public VideoStartMode getVideoStartMode() {
        AudioMode mode = getMode();
        return mode == null ? null : VideoStartMode.valueOf(mode.name());
    }

    public void setVideoStartMode(VideoStartMode mode) {
        setMode(mode == null ? null : AudioMode.valueOf(mode.name()));
    }

    public List<TypeInfo.VideoStream> getVideoStreamList() {
        return getVideoStreams();
    }

    public boolean hasVideoStreams() {
        return !getVideoStreams().isEmpty();
    }

    /** Turns this stream's video on. */
    public void startVideo(TypeInfo.VideoStream stream) {
        setVideoEnabled(stream.uid, true);
    }

    public void startAllVideos() {
        setAllVideosEnabled(true);
    }

    public void stopAllVideos() {
        setAllVideosEnabled(false);
    }

    public void toggleChannelPause() {
        setPaused(!isPaused());
    }
}

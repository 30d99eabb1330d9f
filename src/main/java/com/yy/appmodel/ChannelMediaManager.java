package com.yy.appmodel;

/**
 * The media model as the older AppManager names it: the same start-mode choice as AudioState.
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
}

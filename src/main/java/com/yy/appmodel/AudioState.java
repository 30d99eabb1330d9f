package com.yy.appmodel;

/**
 * The older screens' media model (audio state, video and media models): whether a channel's videos
 * start by themselves or on the user's word, as the user chose; null until chosen.
 */
public class AudioState {

    public enum AudioMode {
        AUTO, MANUAL
    }

    private AudioMode mode;

    public AudioMode getMode() {
        return mode;
    }

    public void setMode(AudioMode mode) {
        this.mode = mode;
    }

    public AudioMode getAudioMode() {
        return mode;
    }

    public void setAudioMode(AudioMode mode) {
        this.mode = mode;
    }
}

package com.yy.yylivekit.model;

/**
 * The format of audio an app supplies itself when publishing external audio.
 */
public class AudioConfig {
    public final int sampleRate;
    public final int channels;

    public AudioConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override
    public String toString() {
        return "AudioConfig{sampleRate=" + sampleRate + ", channels=" + channels + "}";
    }
}

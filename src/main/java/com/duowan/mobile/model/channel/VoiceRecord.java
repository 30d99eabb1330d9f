package com.duowan.mobile.model.channel;

/** The older channel service's voice (mic) recording in a channel: its states. */
public class VoiceRecord {

    public enum State {
        IDLE, RECORDING, DISABLE
    }
}

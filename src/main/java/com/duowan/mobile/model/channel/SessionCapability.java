package com.duowan.mobile.model.channel;

import android.util.Pair;

/** What the user may do in the channel now: whether voice is allowed, and why not. */
public class SessionCapability {

    public enum Reason {
        NONE, VOICE_DENIED
    }

    private final VoiceRecord.State voice;
    private final Reason reason;

    public SessionCapability(VoiceRecord.State voice, Reason reason) {
        this.voice = voice;
        this.reason = reason;
    }

    public Pair<VoiceRecord.State, Reason> getVoiceStatus() {
        return new Pair<>(voice, reason);
    }
}

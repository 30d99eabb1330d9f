// Stand-in for the media SDK's audio engine (com.lorlator.mobile.audio.AudioCore). There is no
// audio engine here: it holds the speaker and connection listeners until released and reports
// nothing to them.
package com.lorlator.mobile.audio;

import android.content.Context;

import com.lorlator.mobile.audio.callback.ConnectionStatusCallback;
import com.lorlator.mobile.audio.callback.SpeakerChangeCallback;

public class AudioCore {
    private SpeakerChangeCallback speakerListener;
    private ConnectionStatusCallback connectionListener;

    public AudioCore(Context context) {
    }

    public void setSpeakerChangeListener(SpeakerChangeCallback listener) {
        speakerListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusCallback listener) {
        connectionListener = listener;
    }

    public void release() {
        speakerListener = null;
        connectionListener = null;
    }
}

// Stand-in for the media SDK's speaker callback (com.lorlator.mobile.audio.callback.SpeakerChangeCallback).
package com.lorlator.mobile.audio.callback;

public interface SpeakerChangeCallback {
    void onChange(int[] speakers, int len);
}

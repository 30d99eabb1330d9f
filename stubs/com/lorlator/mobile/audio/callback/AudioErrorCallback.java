// Stand-in for the media SDK's audio error callback (com.lorlator.mobile.audio.callback.AudioErrorCallback).
package com.lorlator.mobile.audio.callback;

public interface AudioErrorCallback {
    void onError(int errCode);
}

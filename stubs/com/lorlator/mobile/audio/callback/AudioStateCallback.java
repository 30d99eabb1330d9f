// Stand-in for the media SDK's audio state callback (com.lorlator.mobile.audio.callback.AudioStateCallback).
package com.lorlator.mobile.audio.callback;

public interface AudioStateCallback {
    void onStart();

    void onStop();
}

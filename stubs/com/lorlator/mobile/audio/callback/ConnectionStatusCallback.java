// Stand-in for the media SDK's connection callback (com.lorlator.mobile.audio.callback.ConnectionStatusCallback).
package com.lorlator.mobile.audio.callback;

public interface ConnectionStatusCallback {
    void onChange(int currentStatus);
}

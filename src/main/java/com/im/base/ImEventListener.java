package com.im.base;

/**
 * Receives what the IM SDK's native side hands up: the module, the event type and its bytes.
 */
public interface ImEventListener {
    void onEvent(int mType, int eType, byte[] data);
}

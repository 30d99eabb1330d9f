package com.norletix.video;

/**
 * Receives the media engine's events. eventType selects the payload, which is one of the
 * MediaEvents classes in marshalled form.
 */
public interface ChannelSession2 {
    void onMediaEvent(int eventType, byte[] data);
}

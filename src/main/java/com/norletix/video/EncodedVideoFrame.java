package com.norletix.video;

/**
 * An encoded video frame pushed to the media session. The session is done with it once
 * {@link #release()} has been called, which drops the bytes.
 */
public class EncodedVideoFrame {
    public byte[] data;
    public int frameType;
    public long pts;

    public void release() {
        data = null;
    }
}

package com.norletix.video;

/**
 * An encoded frame from the camera encoder, with its length, duration and codec (1 H.264, 2 H.265).
 */
public class MediaFrame extends EncodedVideoFrame {
    public int duration;
    public int length;
    public int codecType;
}

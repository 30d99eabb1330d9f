/*
 * Pushes a frame buffer, with its offset, length, width, stride array and count, to the channel
 * session, and drops it silently when there is no session.
 */
package com.norletix.video;

class PushFramesTask implements Runnable {

    byte[] data;
    int offset;
    int length;
    int width;
    int[] strides;
    int count;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.PushFrames(data, offset, length, width, strides, count);
        }
    }
}

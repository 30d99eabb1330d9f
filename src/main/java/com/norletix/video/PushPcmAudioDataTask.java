/*
 * Sends a PCM audio slice, given by offset, length and timestamp, to the channel session; when the
 * session is missing, the slice is dropped without logging.
 */
package com.norletix.video;

class PushPcmAudioDataTask implements Runnable {

    byte[] data;
    int offset;
    int length;
    int timestamp;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.pushPcmAudioData(data, offset, length, timestamp);
        }
    }
}

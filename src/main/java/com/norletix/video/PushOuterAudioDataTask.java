/*
 * Passes a slice of outer audio data and its timestamp to the channel session's
 * PushOuterAudioData; without a session nothing happens and nothing is logged.
 */
package com.norletix.video;

class PushOuterAudioDataTask implements Runnable {

    byte[] data;
    int offset;
    int length;
    int timestamp;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.PushOuterAudioData(data, offset, length, timestamp);
        }
    }
}

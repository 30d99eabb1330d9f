/*
 * Forwards one encoded audio buffer slice and its timestamp to the channel session; with no
 * session the data is dropped without a log.
 */
package com.norletix.video;

class PushEncodedAudioDataTask implements Runnable {

    byte[] data;
    int offset;
    int length;
    int timestamp;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.pushEncodedAudioData(data, offset, length, timestamp);
        }
    }
}

/*
 * Starts encoded video live on the channel session with the app id, stream id, size, frame rate
 * and bit rate, after logging them at debug level.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StartEncodedVideoLiveTask implements Runnable {

    int appId;
    int streamId;
    int width;
    int height;
    int frameRate;
    int bitRate;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d",
                    appId, streamId, width, height, frameRate, bitRate);

            // The third argument is fixed at 2, and no field sets it.
            mediaVideo.channelSession.encodedVideoLiveStart(appId, streamId, 2, width, height, frameRate, bitRate);
        } else {
            Logger.info(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
        }
    }
}

/*
 * Pushes new encoder settings for an app id to the channel session, logging them at debug level
 * first.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class UpdateEncoderInfoTask implements Runnable {
    int appId;
    int width;
    int height;
    int frameRate;
    int bitRate;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.updateEncoderInfo appId %d bitRate %d frameRate %d width %d height %d",
                    appId, bitRate, frameRate, width, height);
            // updateEncoderInfo takes bit rate and frame rate before width and height, which is
            // not the field order, so this argument order has to be kept when editing.
            mediaVideo.channelSession.updateEncoderInfo(appId, bitRate, frameRate, width, height);
        } else {
            Logger.info(this, "[call] MediaVideoImp.updateEncoderInfo mChannelSession is null");
        }
    }
}

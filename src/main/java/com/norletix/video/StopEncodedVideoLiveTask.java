/*
 * Stops encoded video live for one app id on the channel session, logging that id at debug level
 * first, or writes an info log when no session exists.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StopEncodedVideoLiveTask implements Runnable {

    int appId;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", appId);
            mediaVideo.channelSession.encodedVideoLiveStop(appId);
        } else {
            Logger.info(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
        }
    }
}

/*
 * Stops video live on the channel session for appId, which is 0 unless set, and logs the boolean
 * result at debug level; with no session it writes an info log.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VideoLiveStopTask implements Runnable {

    int appId = 0;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.videoLiveStop(appId);
            Logger.debug(this, "videoLiveStop result %b", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
        }
    }
}

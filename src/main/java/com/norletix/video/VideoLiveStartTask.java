/*
 * Starts video live on the channel session for appId, which is 0 unless the creator sets it, and
 * logs the result and the app id at debug level.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VideoLiveStartTask implements Runnable {

    int appId = 0;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.videoLiveStart(appId);
            Logger.debug(this, "MediaVideoImp.videoLiveStart result %b, app %d", ret, appId);
        } else {
            Logger.info(this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
        }
    }
}

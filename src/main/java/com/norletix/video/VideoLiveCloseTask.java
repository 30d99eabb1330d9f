/*
 * Closes video live on the channel session and writes the boolean result to the debug log; a null
 * session only produces an info log.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VideoLiveCloseTask implements Runnable{

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.videoLiveClose();
            Logger.debug(this, "videoLiveClose result %b", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
        }
    }
}

/*
 * Prepares video live on the channel session with just a quality level and the static application
 * context, then logs the boolean result and the quality at info level.
 */
package com.norletix.video;

import com.duowan.mobile.YYApp;
import com.yy.core.velrilor.frameworks.utils.Logger;

class VideoLivePrepareTask implements Runnable {

    int quality;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.videoLivePrepare(YYApp.appContext, quality);
            Logger.info(this, "videoLivePrepare result %b, quality %d", ret, quality);
        } else {
            Logger.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
        }
    }
}

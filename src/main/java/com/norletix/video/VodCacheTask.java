/*
 * Asks the channel session to cache a VOD url between min and max long bounds; only min and max
 * are logged, not the url, before vodCache is called.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VodCacheTask implements Runnable {

    String url;
    long min;
    long max;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.vodCache: min %d, max %d", min, max);
            mediaVideo.channelSession.vodCache(url, min, max);
        } else {
            Logger.info(this, "[call] MediaVideoImp.vodCache mChannelSession is null");
        }
    }
}

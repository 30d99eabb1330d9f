/*
 * Runnable that passes the enable flag to the channel session's EnableDenoise, or writes an info
 * log when the media video has no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class EnableDenoiseTask implements Runnable {
    boolean enable;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.EnableDenoise(enable);
        } else {
            Logger.info(this, "[call] MediaVideoImp.EnableDenoise mChannelSession is null");
        }
    }
}

/*
 * Passes the enable flag to the channel session's SetVADEnable, or writes an info log when the
 * media video has no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SetVadEnableTask implements Runnable {
    boolean enable;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.SetVADEnable(enable);
        } else {
            Logger.info(this, "[call] MediaVideoImp.SetVADEnable mChannelSession is null");
        }
    }
}

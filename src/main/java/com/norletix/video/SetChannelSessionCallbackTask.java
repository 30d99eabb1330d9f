/*
 * Installs a ChannelSession2 callback on the media video's current channel session; if there is no
 * session yet, the callback is not kept anywhere and only a log is written.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SetChannelSessionCallbackTask implements Runnable {

    ChannelSession2 callback;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.setChannelSessionCallback(callback);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
        }
    }
}

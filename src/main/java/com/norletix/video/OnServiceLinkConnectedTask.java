/*
 * Tells the channel session that the service link has connected, if a session exists; with no
 * session it only writes an info log.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class OnServiceLinkConnectedTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.onServiceLinkConnected();
        } else {
            Logger.info(this, "[call] MediaVideoImp.onServiceLinkConnected mChannelSession is null");
        }
    }
}

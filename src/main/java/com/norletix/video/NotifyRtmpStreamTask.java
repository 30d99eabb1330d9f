/*
 * Passes an RTMP stream notification, made of a type, an enabled flag and a raw parameter map, to
 * the channel session, or logs when the session is null.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

class NotifyRtmpStreamTask implements Runnable {
    int type;
    boolean enabled;
    Map params;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.notifyRtmpStream(type, enabled, params);
        } else {
            Logger.info(this, "[call] MediaVideoImp.notifyRtmpStream mChannelSession is null");
        }
    }
}

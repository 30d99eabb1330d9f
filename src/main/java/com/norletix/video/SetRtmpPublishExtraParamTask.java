/*
 * Forwards an integer type and a raw parameter map to the channel session's
 * setRtmpPublishExtraParam, or writes an info log when the session is null.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

class SetRtmpPublishExtraParamTask implements Runnable {
    int type;
    Map params;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.setRtmpPublishExtraParam(type, params);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setRtmpPublishExtraParam mChannelSession is null");
        }
    }
}

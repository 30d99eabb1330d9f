/*
 * Calls sidForward on the channel session with the forward type, top and sub sid, mode and flag,
 * fixes the last argument at 0L, and logs the boolean result at debug level.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SidForwardDefaultTask  implements Runnable  {

    int forwardType;
    long topSid;
    long subSid;
    int mode;
    boolean flag;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.sidForward(forwardType, topSid, subSid, mode, flag, 0L);
            Logger.debug(this, "sidForward result %b", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.sidForward mChannelSession is null");
        }
    }
}

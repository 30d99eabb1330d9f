/*
 * Makes the same sidForward call as SidForwardDefaultTask, except that the final long argument
 * comes from the extra field and not 0L; the result is logged at debug level and otherwise
 * discarded.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SidForwardTask implements Runnable {

    int forwardType;
    long topSid;
    long subSid;
    int mode;
    boolean flag;
    long extra;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.sidForward(forwardType, topSid, subSid, mode, flag, extra);
            Logger.debug(this, "sidForward result %b", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.sidForward mChannelSession is null");
        }
    }
}

/*
 * Hands the stored service type integer to the channel session's onServiceType, or writes an info
 * log when the media video has no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class OnServiceTypeTask implements Runnable {

    int serviceType;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.onServiceType(serviceType);
        } else {
            Logger.info(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
        }
    }
}

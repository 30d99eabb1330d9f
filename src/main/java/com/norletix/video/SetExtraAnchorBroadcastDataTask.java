/*
 * Hands the broadcast data map and the extra data map to the channel session's
 * setExtraAnchorBroadcastData as they are, with no null checks, and logs when no session exists.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

class SetExtraAnchorBroadcastDataTask implements Runnable {

    Map broadcastData;
    Map extraData;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.setExtraAnchorBroadcastData(broadcastData, extraData);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
        }
    }
}

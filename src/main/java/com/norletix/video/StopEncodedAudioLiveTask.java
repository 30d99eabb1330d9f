/*
 * Stops encoded audio live on the channel session, logging the call at info level first; unlike
 * the start task, it takes no app id or stream id.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StopEncodedAudioLiveTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.info(this, "[call] MediaVideoImp.stopEncodedAudioLive");
            mediaVideo.channelSession.encodedAudioLiveStop();
        } else {
            Logger.info(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
        }
    }
}

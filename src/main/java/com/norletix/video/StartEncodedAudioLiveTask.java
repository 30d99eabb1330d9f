/*
 * Starts encoded audio live on the channel session for an app id and a stream id, logging both at
 * debug level first; with no session it writes an info log instead.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StartEncodedAudioLiveTask implements Runnable {

    int appId;
    int streamId;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", appId, streamId);
            mediaVideo.channelSession.encodedAudioLiveStart(appId, streamId);
        } else {
            Logger.info(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
        }
    }
}

/*
 * Starts VOD playback of a url on the channel session, first calling joinLocalMedia(0) whenever
 * the media video is not in a channel.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VodPlayTask implements Runnable {

    String url;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            if (!mediaVideo.inChannel) {
                mediaVideo.joinLocalMedia(0);
            }

            Logger.debug(this, "[call] MediaVideoImp.vodPlay: url %s", url);
            mediaVideo.channelSession.vodPlay(url);
        } else {
            Logger.info(this, "[call] MediaVideoImp.vodPlay mChannelSession is null");
        }
    }
}

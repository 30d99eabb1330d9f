/*
 * Sets RTMP publish parameters on the channel session, namely an open flag, a destination URL and
 * a play path, with each null string first replaced by an empty one.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SetPublishRtmpParamTask implements Runnable {
    /**
     * A boxed Boolean that is passed to setPublishRtmpParam with no null check; in the debug log,
     * %B prints a null value as FALSE.
     */
    Boolean openRtmp;

    String rawDestUrl;
    String rawPlayPath;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            String destUrl = rawDestUrl;
            if (destUrl == null) {
                destUrl = new String();
            }

            String playPath = rawPlayPath;
            if (playPath == null) {
                playPath = new String();
            }

            Logger.debug(this, "[call] MediaVideoImp.setPublishRtmpParam openRtmp %B destUrl %s playPath %s", openRtmp, destUrl, playPath);
            mediaVideo.channelSession.setPublishRtmpParam(openRtmp, destUrl, playPath);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setPublishRtmpParam mChannelSession is null");
        }
    }
}

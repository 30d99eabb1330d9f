/*
 * Starts audio preview on the channel session when one exists; otherwise it only writes an info
 * log about the missing session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StartAudioPreviewTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.StartAudioPreview();
        } else {
            Logger.info(this, "[call] MediaVideoImp.StartAudioPreview mChannelSession is null");
        }
    }
}

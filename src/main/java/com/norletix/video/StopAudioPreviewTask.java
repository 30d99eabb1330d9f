/*
 * Stops audio preview on the channel session, undoing StartAudioPreviewTask; without a session it
 * only writes an info log.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StopAudioPreviewTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.StopAudioPreview();
        } else {
            Logger.info(this, "[call] MediaVideoImp.StopAudioPreview mChannelSession is null");
        }
    }
}

/*
 * Opens the microphone through the channel session, sets the media video's micOpened flag and
 * posts message 203 carrying a MicStateInfo built from the result.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class OpenMicTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.openMicphone();
            // micOpened is set to true even when openMicphone returns false.
            mediaVideo.micOpened = true;

            Logger.info(this, "openMicphone result %b", ret);

            // mic state: 1 when open, 2 otherwise
            int stat = (ret || mediaVideo.channelSession.isMicphoneOpened()) ? 1 : 2;
            mediaVideo.sendMessage(203, new MediaTypes.MicStateInfo(stat));
        } else {
            Logger.info(this, "[call] MediaVideoImp.openMic mChannelSession is null");
        }
    }
}

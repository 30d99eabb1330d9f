/*
 * Reads whether the channel session's microphone is open and posts message 203 with a
 * MicStateInfo, leaving the micOpened flag that OpenMicTask sets unchanged.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class QueryMicStateTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            // mic state: 1 when open, 2 otherwise
            int stat = mediaVideo.channelSession.isMicphoneOpened() ? 1 : 2;
            mediaVideo.sendMessage(203, new MediaTypes.MicStateInfo(stat));
        } else {
            Logger.info(this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
        }
    }
}

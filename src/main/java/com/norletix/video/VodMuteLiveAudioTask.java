/*
 * Forwards a mute flag to the channel session's vodMuteLiveAudio after logging it at debug level,
 * or writes an info log when the media video has no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class VodMuteLiveAudioTask implements Runnable {
    boolean mute;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.vodMuteLiveAudio: mute %b", mute);
            mediaVideo.channelSession.vodMuteLiveAudio(mute);
        } else {
            Logger.info(this, "[call] MediaVideoImp.vodMuteLiveAudio mChannelSession is null");
        }
    }
}

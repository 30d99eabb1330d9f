/*
 * Stops the channel session's audio saver that StartAudioSaverTask started, or writes an info log
 * when the media video has no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StopAudioSaverTask implements Runnable {

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.StopAudioSaver();
        } else {
            Logger.info(this, "[call] MediaVideoImp.StopAudioSaver mChannelSession is null");
        }
    }
}

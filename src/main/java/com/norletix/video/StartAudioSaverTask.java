/*
 * Starts the channel session's audio saver with a path and a mode, passing both unchanged, so a
 * null path reaches StartAudioSaver as null; it logs when there is no session.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class StartAudioSaverTask implements Runnable {
    String path;
    int mode;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.StartAudioSaver(path, mode);
        } else {
            Logger.info(this, "[call] MediaVideoImp.StartAudioSaver mChannelSession is null");
        }
    }
}

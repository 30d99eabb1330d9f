/*
 * Pauses or resumes VOD playback of a url on the channel session; on a resume outside a channel,
 * it rejoins local media first.
 */
package com.norletix.video;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.core.velrilor.frameworks.utils.Logger;

class VodPauseTask implements Runnable {
    String url;
    boolean pause;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.debug(this, "[call] MediaVideoImp.vodPause: pause %b", pause);

            final long count = mediaVideo.channelSession.handleInvoke(MediaInvoke.vodGetPlayCount());
            // Local media is rejoined only on a resume, outside a channel, with a positive play
            // count; for example pause=false, inChannel=false and count=2 call joinLocalMedia(0)
            // before vodPause.
            if (!pause && !mediaVideo.inChannel && count > 0) {
                mediaVideo.joinLocalMedia(0);
                Logger.info(this, "[call] MediaVideoImp.vodPause: resume joinLocalMedia");
            }

            mediaVideo.channelSession.vodPause(url, pause);
        } else {
            Logger.info(this, "[call] MediaVideoImp.vodPause mChannelSession is null");
        }
    }
}

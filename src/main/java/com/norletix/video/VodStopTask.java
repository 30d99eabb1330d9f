/*
 * Stops VOD playback of a url, and when the play count read before stopping was 1, resets local
 * media, through setIntMap inside a channel or by leaving local media outside one.
 */
package com.norletix.video;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class VodStopTask implements Runnable {

    String url;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Logger.info(this, "[call] MediaVideoImp.vodStop");

            // The play count is read before vodStop, so the checks below use the count as it was
            // before stopping; for example, count 1 with inChannel false calls leaveLocalMedia(0).
            final long count = mediaVideo.channelSession.handleInvoke(MediaInvoke.vodGetPlayCount());

            mediaVideo.channelSession.vodStop(url);

            if (mediaVideo.inChannel) {
                if (count == 1) {
                    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                    map.put(340, 0);
                    mediaVideo.setIntMap(0, map);
                }
            } else {
                if (count == 1) {
                    mediaVideo.leaveLocalMedia(0);
                }
            }
        } else {
            Logger.info(this, "[call] MediaVideoImp.vodStop mChannelSession is null");
        }
    }
}

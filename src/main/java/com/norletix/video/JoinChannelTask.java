/*
 * Joins a channel on the media video's channel session with the current login's uid and the task's
 * top and sub sid. When topSid is positive and the session reports a positive play count, it first
 * calls setIntMap with a one-entry map, then joins.
 */
package com.norletix.video;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.login.LoginInfo;

import java.util.HashMap;
import java.util.Map;

class JoinChannelTask implements Runnable {

    long topSid;
    long subSid;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            // Only a positive topSid leads to the play-count check; a zero or negative topSid goes
            // straight to join.
            if (topSid > 0) {
                final long count = mediaVideo.channelSession.handleInvoke(MediaInvoke.vodGetPlayCount());
                if (count > 0) {
                    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                    map.put(340, 0);
                    mediaVideo.setIntMap(0, map);

                    Logger.info(this, "[call] MediaVideoImp.join reset local media");
                }
            }

            final LoginInfo loginInfo = LoginInfo.getInstance();
            mediaVideo.channelSession.join(loginInfo.getUid(), topSid, subSid);
        } else {
            Logger.info(this, "[call] MediaVideoImp.join mChannelSession is null");
        }
    }
}

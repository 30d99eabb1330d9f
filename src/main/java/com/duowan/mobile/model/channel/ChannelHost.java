package com.duowan.mobile.model.channel;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * The older channel host model: the channel the user is in, as the app's channel component (2)
 * has it. NotificationCenter handlers registered for this class get what a ChannelHost posts.
 */
public class ChannelHost {

    /** A channel: its id (the channel component's channel id). */
    public static class Channel {
        private final int id;

        Channel(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public Channel getCurrentChannel() {
        return new Channel((int) ComMgrImpl.getInstance().getComponentById(2, ChannelService.class).getChannelId());
    }
}

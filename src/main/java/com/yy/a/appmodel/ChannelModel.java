package com.yy.a.appmodel;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.appmodel.ChannelSessionService;

/**
 * The older screens' channel model: the channel the user is in, through the app's channel component.
 */
public class ChannelModel extends ChannelSessionService {

    private static ChannelService service() {
        return ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    public boolean isInChannel() {
        return service().isInChannel();
    }

    /** A user the channel has blocked may not speak there. */
    public boolean isUserForbidden(long uid) {
        return service().isBlocked(uid);
    }

    public void joinSubChannel(long subSid) {
        service().joinChannel(service().getChannelId(), subSid);
    }
}

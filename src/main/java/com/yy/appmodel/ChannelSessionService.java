package com.yy.appmodel;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * The older screens' channel model under its several names (channel service, channel manager,
 * room, mic and seat services): the channel the user is in, through the app's channel component.
 */
public class ChannelSessionService {

    ChannelService channel() {
        return ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    /**
     * The sub-channel the user is in: the channel component's getSid, as ChannelNavigator reads it.
     */
    public long getSubSid() {
        return channel().getSid();
    }

    public long getCurrentSubSid() {
        return channel().getSid();
    }
}

package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.bratevik.outlet.e;

/**
 * Carries the channel info object exactly as it was received.
 */
public class ChannelInfoEvent extends BaseParam {
    public e.c channelInfo;

    public ChannelInfoEvent(e.c channelInfo) {
        this.channelInfo = channelInfo;
    }
}

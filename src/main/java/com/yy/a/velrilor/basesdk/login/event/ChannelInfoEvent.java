/*
 * BaseParam event carrying one add-collect response, the same type that ChannelList.addChannelInfo
 * turns into a list entry.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.bratevik.outlet.ProtoEvents;

public class ChannelInfoEvent extends BaseParam {
    public ProtoEvents.AddCollectRes channelInfo;

    public ChannelInfoEvent(ProtoEvents.AddCollectRes channelInfo) {
        this.channelInfo = channelInfo;
    }
}

/*
 * BaseParam event carrying a list of channel entries; the constructor stores the reference it is
 * given, not a copy.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;

import java.util.List;

public class ChannelListEvent extends BaseParam {
    public List<ChannelListBean> channels;

    public ChannelListEvent(List<ChannelListBean> channels) {
        this.channels = channels;
    }

}

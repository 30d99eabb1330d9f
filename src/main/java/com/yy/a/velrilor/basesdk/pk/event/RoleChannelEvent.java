package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class RoleChannelEvent extends BaseParam {
    public List<ChannelListBean> channels;
    public int relationType;

    public RoleChannelEvent(List<ChannelListBean> channels, int relationType) {
        this.channels = channels;
        this.relationType = relationType;
    }
}

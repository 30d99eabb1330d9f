package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

/**
 * A list of channels and the PK mode it belongs to.
 */
public class PkEvent extends BaseParam {
    public List<ChannelListBean> list;

    public PkEvent(List<ChannelListBean> list, int type) {
        this.list = list;
        this.type = type;
    }
}

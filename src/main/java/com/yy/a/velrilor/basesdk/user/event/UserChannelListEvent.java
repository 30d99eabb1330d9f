package com.yy.a.velrilor.basesdk.user.event;

import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class UserChannelListEvent extends BaseParam {
    public List<ChannelListBean> channels;
}

package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelUserEvent extends BaseParam {
    public TypeInfo.ChannelUserInfo user;
}

package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Pairs a uid with a ChannelUserInfo; the constructor stores user as given, with no null check.
 */
public class ChannelUserMessage extends BaseParam {

    @javax.annotation.g
    public long uid;
    @javax.annotation.h
    public TypeInfo.ChannelUserInfo user;

    public ChannelUserMessage(long uid, @javax.annotation.h   TypeInfo.ChannelUserInfo user) {
        this.uid = uid;
        this.user = user;
    }

}

/*
 * Wraps a List of TypeInfo.ChannelUserInfo set only by the constructor. getUsers returns that same
 * list, so a caller that modifies it changes this message's contents.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.List;

public class ChannelUserListMessage extends BaseParam {
    private List<TypeInfo.ChannelUserInfo> users;

    public ChannelUserListMessage(List<TypeInfo.ChannelUserInfo> users) {
        this.users = users;
    }

    public List<TypeInfo.ChannelUserInfo> getUsers() {
        return users;
    }
}

/*
 * Wraps a map from Long to TypeInfo.ChannelUserInfo with no other fields; getUsers returns the
 * stored map itself, not a copy.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.Map;

public class ChannelUsersMessage extends BaseParam {

    private Map<Long, TypeInfo.ChannelUserInfo> users;

    public ChannelUsersMessage(Map<Long, TypeInfo.ChannelUserInfo> users) {
        this.users = users;
    }

    public Map<Long, TypeInfo.ChannelUserInfo> getUsers() {
        return users;
    }
}

/*
 * Combines a public uid and type with a private map from Long to TypeInfo.ChannelUserInfo. The map
 * has no setter, and getUsers returns the stored map itself, which is null if the constructor got
 * null.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.Map;

public class ChannelUserMapMessage extends BaseParam {
    public long uid;
    public int type;
    private Map<Long, TypeInfo.ChannelUserInfo> users;

    public ChannelUserMapMessage( long uid, int type, Map<Long, TypeInfo.ChannelUserInfo> users) {
        this.uid = uid;
        this.type = type;
        this.users = users;
    }

    public Map<Long, TypeInfo.ChannelUserInfo> getUsers() {
        return users;
    }
}

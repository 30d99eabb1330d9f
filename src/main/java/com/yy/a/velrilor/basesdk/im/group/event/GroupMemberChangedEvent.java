/*
 * Event payload for one member change; the constructor takes the joined flag first and the member
 * second, the reverse of the field order.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

public class GroupMemberChangedEvent extends BaseParam {
    public GroupMemberInfo member;
    public boolean joined;

    public GroupMemberChangedEvent(boolean isJoined, GroupMemberInfo info) {
        this.member = info;
        this.joined = isJoined;
    }

}

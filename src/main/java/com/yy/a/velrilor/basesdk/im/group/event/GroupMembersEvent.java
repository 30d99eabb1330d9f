/*
 * Event payload carrying a group id with its member list; the list reference is stored as passed,
 * so changes the sender makes afterward are visible to listeners.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

import java.util.ArrayList;

/**
 * 群关系的更新事件参数
 */

public class GroupMembersEvent extends BaseParam
{
    public int groupId;
    public ArrayList<GroupMemberInfo> members;

    public GroupMembersEvent(int groupId, ArrayList<GroupMemberInfo> members)
    {
        this.groupId = groupId;
        this.members = members;
    }
}

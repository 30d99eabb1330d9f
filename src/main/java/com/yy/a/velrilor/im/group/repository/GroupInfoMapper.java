/*
 * Converts group protocol records into GroupInfo objects, with one method for each record shape.
 * The detail form fills the group-level fields. The brief form fills the subgroup id and a few
 * display and count fields.
 */
package com.yy.a.velrilor.im.group.repository;

import com.im.protocol.group.ImGroup;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;

public class GroupInfoMapper {
    public static GroupInfo fromGroupProto(ImGroup.GroupDetail groupInfo) {
        GroupInfo sysInfo = new GroupInfo();
        sysInfo.groupId = groupInfo.groupId;
        sysInfo.ownerId = groupInfo.ownerId;
        sysInfo.memberCount = groupInfo.memberCount;
        sysInfo.maxMemberCount = groupInfo.maxMemberCount;
        sysInfo.name = groupInfo.name;
        sysInfo.groupName = groupInfo.icon;
        sysInfo.notice = groupInfo.notice;
        sysInfo.description = groupInfo.description;
        sysInfo.status = groupInfo.status;
        sysInfo.level = groupInfo.level;
        sysInfo.muted = groupInfo.muted;
        sysInfo.hidden = groupInfo.hidden;
        sysInfo.unreadCount = groupInfo.unreadCount;
        sysInfo.version = groupInfo.version;

        // Role 0 marks a GroupInfo built from a full group detail; fields that are not copied keep
        // GroupInfo's defaults.
        sysInfo.role = 0;

        return sysInfo;
    }

    public static GroupInfo fromGroupBriefProto(ImGroup.GroupBrief groupInfo) {
        GroupInfo sysInfo = new GroupInfo();
        sysInfo.subGroupId = groupInfo.subGroupId;
        sysInfo.memberCount = groupInfo.memberCount;
        sysInfo.groupName = groupInfo.icon;
        sysInfo.notice = groupInfo.notice;
        sysInfo.description = groupInfo.description;
        sysInfo.unreadCount = groupInfo.unreadCount;
        sysInfo.version = groupInfo.version;

        // Role 1 marks a GroupInfo built from a brief, which carries a subGroupId but no groupId,
        // ownerId, name or status.
        sysInfo.role = 1;

        return sysInfo;
    }

}

/*
 * Keeps an in-memory list of GroupInfo and converts between GroupInfo and the GroupRecord database
 * row. replaceAll, upsert and findGroup lock on the list itself, so they run one at a time.
 * getGroups hands out that same list.
 */
package com.yy.a.velrilor.im.group.repository.cache;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoCache {
    private final List<GroupInfo> groups = new ArrayList<>();
    public List<GroupInfo> getGroups() {
        // Returns the list itself, not a copy, so later replaceAll or upsert calls show through
        // it.
        return groups;
    }

    public void replaceAll(List<GroupInfo> groups) {
        synchronized (this.groups) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }

    public void upsert(GroupInfo group) {
        synchronized (groups) {
            boolean hit = false;
            for (GroupInfo p : groups) {
                // Matching uses GroupInfo.equals. The first match is updated in place through
                // copyFrom, so references held elsewhere see the new values.
                if (p.equals(group)) {
                    hit = true;
                    p.copyFrom(group);
                    break;
                }
            }

            if (!hit) {
                // With no match, the given object itself is appended.
                groups.add(group);
            }
        }
    }

    public GroupInfo findGroup(int gid, int sid) {
        synchronized (groups) {
            for (GroupInfo p : groups) {
                // Null entries are skipped and both ids must match, so (5, 0) does not find a
                // group stored as (5, 5).
                if (p != null && gid == p.groupId && sid == p.subGroupId)
                    return p;
            }
            return null;
        }
    }

    /**
     * toGroupInfo and toEntity map the same fifteen fields in opposite directions, so a GroupInfo
     * stored and read back keeps them. role and msgRcvMode are not carried by a GroupRecord.
     */
    public static GroupInfo toGroupInfo(GroupRecord row) {
        GroupInfo sysInfo = new GroupInfo();
        sysInfo.groupId = row.groupId;
        sysInfo.subGroupId = row.folderId;
        sysInfo.ownerId = row.ownerId;
        sysInfo.memberCount = row.flags;
        sysInfo.maxMemberCount = row.createTime;
        sysInfo.name = row.alias;
        sysInfo.groupName = row.name;
        sysInfo.notice = row.logoUrl;
        sysInfo.description = row.sign;
        sysInfo.status = row.memberLimit;
        sysInfo.level = row.status;
        sysInfo.muted = row.isFolder;
        sysInfo.hidden = row.isJoined;
        sysInfo.unreadCount = row.role;
        sysInfo.version = row.state;
        return sysInfo;
    }

    public static GroupRecord toEntity(GroupInfo mGroupInfo) {
        GroupRecord row = new GroupRecord();
        row.groupId = mGroupInfo.groupId;
        row.folderId = mGroupInfo.subGroupId;
        row.ownerId = mGroupInfo.ownerId;
        row.flags = mGroupInfo.memberCount;
        row.createTime = mGroupInfo.maxMemberCount;
        row.alias = mGroupInfo.name;
        row.name = mGroupInfo.groupName;
        row.logoUrl = mGroupInfo.notice;
        row.sign = mGroupInfo.description;
        row.memberLimit = mGroupInfo.status;
        row.status = mGroupInfo.level;
        row.isFolder = mGroupInfo.muted;
        row.isJoined = mGroupInfo.hidden;
        row.role = mGroupInfo.unreadCount;
        row.state = mGroupInfo.version;
        return row;
    }

    public void clear() {
        groups.clear();
    }
}

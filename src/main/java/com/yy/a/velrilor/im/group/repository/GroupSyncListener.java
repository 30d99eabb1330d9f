/*
 * Callbacks for group sync events: status changes, updates, member lists with totals, groups
 * loaded or removed with totals, and group messages. RepositoryModule passes one of these into the
 * RemoteGroupRepository it builds.
 */
package com.yy.a.velrilor.im.group.repository;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public interface GroupSyncListener {
    void onGroupStatus(int gid, int sid, int status);
    void onGroupUpdated(int gid, int sid, int mask, long extend, boolean joined);
    void onGroupMembers(int gid, ArrayList<GroupMemberInfo> memberInfoList, int total);
    void onGroupsLoaded(List<GroupInfo> groups, int total);
    void onGroupMessage(boolean back, GroupMemberInfo info);
    void onGroupsRemoved(List<GroupInfo> groups, int total);
}

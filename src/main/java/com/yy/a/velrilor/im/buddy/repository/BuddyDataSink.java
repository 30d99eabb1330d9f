/*
 * Receiver interface for buddy updates: group membership as a whole list or for one uid, one or
 * many online statuses keyed by uid, and removal of a uid.
 */
package com.yy.a.velrilor.im.buddy.repository;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;

import java.util.List;
import java.util.Map;

public interface BuddyDataSink {
    void updateGroup(List<GroupMemberList> groupMemberLists, int groupId);

    void setGroup(long uid, long groupId);

    void setStatus(long uid, byte status);

    void setStatuses(Map<Long, Byte> uidStatusMap);

    void deleteBuddy(long uid);
}

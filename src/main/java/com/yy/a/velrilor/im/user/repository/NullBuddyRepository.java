/*
 * Do-nothing repository: every lookup returns null and every write or clear is ignored, so
 * subclasses such as LocalBuddyRepository override only what they actually store.
 */
package com.yy.a.velrilor.im.user.repository;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;

import java.util.List;

public class NullBuddyRepository implements Repository {
    public GroupMemberInfo getBuddy(long uid) {
        return null;
    }

    public List<GroupMemberInfo> getBuddies(long[] uids) {
        return null;
    }

    public void clear() {

    }

    public void updateRemark(long uid, String remark) {

    }

    public void saveBuddy(GroupMemberInfo info) {

    }

    public void saveBuddies(List<GroupMemberInfo> infos) {

    }

}

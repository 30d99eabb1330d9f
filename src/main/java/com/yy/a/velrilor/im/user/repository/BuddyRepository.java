/*
 * Contract for pushing buddy changes: remarks one at a time or as a uid map, member status with a
 * type code, and buddy lists.
 */
package com.yy.a.velrilor.im.user.repository;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.UidTags;

import java.util.List;
import java.util.Map;

public interface BuddyRepository {

    void updateRemark(long uid, String remark);

    void updateStatus(GroupMemberInfo buddy, int type);

    void saveBuddies(List<UidTags> memberInfos);

    void updateRemarks(Map<Long,String> remarks);
}

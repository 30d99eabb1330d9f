/*
 * Group member entry that adds a group id, a name, VIP data and a byte role to the profile fields
 * of GroupMemberInfo. Sorting goes through compareRank, which puts members whose role is neither 1
 * nor 2 first, then those with a higher vipGrade.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import androidx.annotation.NonNull;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;

public class GroupMember extends GroupMemberInfo implements Comparable {
    public int groupId;
    public String name;
    public UserVipInfo vipInfo = new UserVipInfo();

    /**
     * Defaults to 2, so isOwner returns false for a newly created member.
     */
    public byte roleType = 2;

    @Override
    public int compareTo(@NonNull Object o) {
        final GroupMember another = (GroupMember) o;
        return compareRank(another);
    }

    public boolean isOwner() {
        return roleType != 2 && roleType != 1;
    }

    public String getLogoUrl() {
        return !CollectionUtils.isEmpty(hdLogo144) ? hdLogo144 : !CollectionUtils.isEmpty(hdLogo100) ? hdLogo100 : !CollectionUtils.isEmpty(customLogo) ? customLogo : !CollectionUtils.isEmpty(hdLogo640) ? hdLogo640 : logoIndex;
    }

    /**
     * 角色不为1或2的成员及VIP等级高的成员排在前面
     */
    public int compareRank(@NonNull GroupMember another) {
        // For example, this member with role 3 and vip 0 against one with role 2 and vip 5 gives
        // (-1000+5)-(1000+0) = -1995, so this member sorts first.
        int rank = (roleType != 1 && roleType != 2) ? 1000 : -1000;
        int anotherRank = (another.roleType == 1 || another.roleType == 2) ? -1000 : 1000;
        return (anotherRank + another.vipInfo.vipGrade) - (rank + vipInfo.vipGrade);
    }

}

/*
 * Converts protocol user records into GroupMemberInfo objects, copying uid, group and subgroup
 * ids, join time, level, role, logo URL, signature and nickname.
 */
package com.yy.a.velrilor.im.group.repository.convert;

import com.im.protocol.group.ImGroup;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

import java.util.ArrayList;

public class GroupInfoConverter {

    public static GroupMemberInfo toGroupInfo(ImGroup.UserInfo mUserInfo) {
        GroupMemberInfo mGroupInfo = new GroupMemberInfo();
        mGroupInfo.uid = mUserInfo.uid;
        mGroupInfo.groupId = mUserInfo.groupId;
        mGroupInfo.subGroupId = mUserInfo.subGroupId;
        mGroupInfo.joinTime = mUserInfo.joinTime;
        mGroupInfo.level = mUserInfo.level;
        mGroupInfo.role = mUserInfo.role;
        mGroupInfo.logoUrl = mUserInfo.logoUrl;
        mGroupInfo.signature = mUserInfo.signature;
        mGroupInfo.nickName = mUserInfo.nickName;
        return mGroupInfo;
    }

    public static ArrayList<GroupMemberInfo> toGroupInfoList(ArrayList<ImGroup.UserInfo> mList) {
        ArrayList<GroupMemberInfo> ret = new ArrayList<>();
        // The output keeps input order and size; a null list throws NullPointerException from the
        // loop, and a null element throws it from toGroupInfo.
        for (ImGroup.UserInfo f : mList) {
            ret.add(toGroupInfo(f));
        }
        return ret;
    }

}

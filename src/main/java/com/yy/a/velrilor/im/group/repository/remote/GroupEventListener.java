/*
 * Callback contract through which IMGroupHandler passes its converted results onward: group lists
 * and properties as GroupInfo lists, receive-mode changes, quit notices, member-info saves and
 * detailed member lists with their result codes.
 */
package com.yy.a.velrilor.im.group.repository.remote;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public interface GroupEventListener {

    public void onGroupListLoaded(List<GroupInfo> result);

    public void onGroupPropertyLoaded(List<GroupInfo> result);

    void onGroupMsgRcvModeChanged(int confId, int sub_confId, int mode);

    void onQuitGroupOrFolder(int resCode, int gId, int fId, long uid, boolean deleteMsg);

    void onMemberInfoSet(boolean success, GroupMemberInfo gMemberInfo);

    void onDetailMembersLoaded(int result, ArrayList<GroupMemberInfo> resultList);

}

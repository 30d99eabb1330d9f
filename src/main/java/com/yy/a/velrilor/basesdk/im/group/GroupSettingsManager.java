/*
 * Declares per-group settings calls for one user: push and receive modes, nickname, member
 * additions and removals, a member timestamp, and time-range calls.
 */
package com.yy.a.velrilor.basesdk.im.group;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;

import java.util.ArrayList;

/**
 * 用户的群设置管理器
 */
public interface GroupSettingsManager extends Component {

    void updateGroupSettings(int groupId, int subGroupId, long uid, int pushType, int setMask);

    void setMsgRcvMode(int groupId, int subGroupId, GroupInfo.GroupMsgRcvMode rcvMode);

    void setMemberTimestamp(int groupId, long groupVer);

    void setNickname(int groupId, String nickname);

    void addMember(GroupMemberInfo member);

    void removeMembers(int groupId, ArrayList<Long> uids);

    /**
     * Takes a long group id, while the other calls here take an int.
     */
    void clearGroup(long groupId);

    void setGroupRange(long start, long end);

    /**
     * Takes boxed Integer ids, so null can be passed here, unlike the int ids elsewhere.
     */
    void swapGroups(Integer fromId, Integer toId);

    boolean isInRange(long startTime, long endTime);

    GroupInfo.GroupMsgRcvMode getMsgRcvMode(int groupId, int subGroupId);
}

package com.yy.a.velrilor.basesdk.im.group;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.group.message.GroupSetting;
import java.util.ArrayList;

/**
 * Group membership, settings and message receive modes.
 */
public interface GroupChatManager extends Component {
    void leaveGroup(long groupId);
    void sendInvite(Integer groupId, Integer folderId);
    boolean isMember(long groupId, long uid);
    void sendMessage(int broadcastType, String text);
    void syncGroup(long uid, long groupId);
    void updateMembers(int groupId, ArrayList<Long> uids);
    void updateMember(int groupId, long uid);
    void applySetting(GroupSetting setting);
    GroupInfo.GroupMsgRcvMode getMsgRcvMode(int sid, int gid);
    void setMsgRcvMode(int sid, int gid, GroupInfo.GroupMsgRcvMode mode);
}

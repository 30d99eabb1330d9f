package com.yy.a.velrilor.basesdk.im.groupchat;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;

/**
 * Group chat messages.
 */
public interface GroupMsgManager extends Component {
    void joinGroup(long sid, long uid);
    void leaveGroup(long sid, long uid);
    void updateChatSetting(long gid, long sid);
    void sendMessage(long sid, long uid, long gid, long msgId);
    void sendTextMessage(long sid, long uid, String toUids, String summary);
    void sendTextMessageAt(long sid, long uid, String toUids, String summary, long atUid);
    void sendGroupMessage(ImGroupMsgInfo msg);
    void deleteGroupMessage(ImGroupMsgInfo msg);
}

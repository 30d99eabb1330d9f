/*
 * Event describing a group's unread messages. Its fields are private and final, set once by the
 * constructor and read through getters, and toString renders a JSON-like summary.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import androidx.annotation.NonNull;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

public class GroupUnreadMessagesEvent extends BaseParam {

    private final List<ImGroupMsgInfo> messages;
    private final int groupId;
    private final int subGroupId;
    private final int unreadCount;

    /**
     * NonNull is an annotation for tools only; the constructor itself does not reject null, and it
     * keeps the list by reference without copying.
     */
    public GroupUnreadMessagesEvent(int groupId,
                                    int subGroupId,
                                    int unreadCount,
                                    @NonNull List<ImGroupMsgInfo> messages) {
        this.groupId = groupId;
        this.subGroupId = subGroupId;
        this.unreadCount = unreadCount;
        this.messages = messages;

    }

    public int getGroupId() {
        return groupId;
    }

    public int getSubGroupId() {
        return subGroupId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String toString() {
        // For groupId 5, subGroupId 0, unreadCount 3 and two messages, this yields
        // {"GroupUnreadMsgByTimestampEventArgs":{"groupId":"5", "subGroupId":"0",
        // "unreadCount":"3", "groupMsgList size":2}}, with the three numbers quoted and the size
        // left unquoted.
        return "{\"GroupUnreadMsgByTimestampEventArgs\":" +
                "{\"groupId\":\"" + groupId +
                "\", \"subGroupId\":\"" + subGroupId +
                "\", \"unreadCount\":\"" + unreadCount +
                "\", \"groupMsgList size\":" + CollectionUtils.size(messages) +
                "}}";
    }

    public List<ImGroupMsgInfo> getMessages() {
        return messages;
    }
}

package com.yy.a.velrilor.im.session.convert;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.RecommendSessionItem;
import com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo;

/**
 * Turns session items into stored rows and back. Each session type has one key: a 1v1 chat
 * "im_chat_" plus the peer uid, a group chat "group_chat_" plus the group id, the system messages
 * "system_msg_id" and the recommendation "recommend_msg_id".
 */
public class SessionConverter {

    public static String keyOf(ChatSessionItem item) {
        switch (item.getType()) {
            case IM_CHAT_SESSION:
                return "im_chat_" + ((ImChatSessionItem) item).getPeerUid();
            case GROUP_CHAT_SESSION:
                return "group_chat_" + ((GroupChatSessionItem) item).getGroupId();
            case SYSTEM_MSG_SESSION:
                return "system_msg_id";
            default:
                return "recommend_msg_id";
        }
    }

    /**
     * Returns null for an item without a type.
     */
    public static ImSessionDbInfo toDbInfo(ChatSessionItem item) {
        if (item == null || item.getType() == null) {
            return null;
        }
        ImSessionDbInfo info = new ImSessionDbInfo();
        info.sessionId = keyOf(item);
        info.type = item.getType().getTypeValue();
        info.unReadCount = item.getUnreadCountValue();
        info.msgText = item.getDisplayText();
        info.timeStamp = item.getSortTime();
        if (item instanceof ImChatSessionItem) {
            info.extraInfo = ((ImChatSessionItem) item).buildExtraJson();
        } else if (item instanceof GroupChatSessionItem) {
            info.extraInfo = ((GroupChatSessionItem) item).buildExtraJson();
        } else if (item instanceof RecommendSessionItem) {
            info.extraInfo = ((RecommendSessionItem) item).buildExtraJson();
        } else if (item instanceof MsgSessionItem) {
            info.extraInfo = ((MsgSessionItem) item).getExtraJson();
        }
        return info;
    }

    /**
     * Returns null for a row of an unknown type.
     */
    public static ChatSessionItem toItem(ImSessionDbInfo info) {
        ChatSessionItem item;
        ChatSessionType type = null;
        for (ChatSessionType t : ChatSessionType.values()) {
            if (t.getTypeValue() == info.type) {
                type = t;
            }
        }
        if (type == null) {
            return null;
        }
        switch (type) {
            case IM_CHAT_SESSION:
                ImChatSessionItem imItem = new ImChatSessionItem();
                imItem.setSortTime(info.timeStamp);
                item = imItem;
                break;
            case GROUP_CHAT_SESSION:
                GroupChatSessionItem groupItem = new GroupChatSessionItem();
                groupItem.setSortTime(info.timeStamp);
                item = groupItem;
                break;
            case SYSTEM_MSG_SESSION:
                MsgSessionItem msgItem = new MsgSessionItem();
                msgItem.setSortTime(info.timeStamp);
                item = msgItem;
                break;
            default:
                item = new RecommendSessionItem();
                break;
        }
        item.setType(type);
        item.setLastMsg(info.msgText);
        item.setSessionTime(info.timeStamp);
        item.setExtraJson(info.extraInfo == null ? "" : info.extraInfo);
        if (item instanceof GroupChatSessionItem) {
            // The row keeps no message; this one carries the ids the list opens the chat by.
            GroupChatSessionItem groupItem = (GroupChatSessionItem) item;
            ImGroupMsgInfo msg = new ImGroupMsgInfo();
            msg.groupId = groupItem.getGroupId();
            msg.folderId = groupItem.getFolderId();
            groupItem.setMsgInfo(msg);
            groupItem.setSortTime(info.timeStamp);
        }
        // The recommendation keeps its count in its extra JSON; the others in the row.
        if (type != ChatSessionType.RECOMMEND_SESSION) {
            item.setUnreadCount(info.unReadCount);
        }
        return item;
    }
}

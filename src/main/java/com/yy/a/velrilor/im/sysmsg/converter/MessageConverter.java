package com.yy.a.velrilor.im.sysmsg.converter;

import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.app.velrilor.im.chat.entity.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 实体转换类
 */
public class MessageConverter {
    public static ChatMessageEntity toLocal(ConversationInfo msg) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.readType = msg.type;
        entity.timeStamp = msg.timestamp;
        entity.sendUid = msg.sequence;
        entity.msgStatus = msg.unreadCount;
        entity.msgText = msg.title;
        entity.isRead = msg.pinned;
        entity.peerUid = msg.lastMessageTime;
        entity.nickName = msg.lastMessage;
        entity.sendType = msg.priority;
        entity.globSeqId = msg.level;
        entity.clientGuid = msg.flags;
        entity.mParam = msg.rank;
        entity.seqId = msg.order;
        return entity;
    }

    public static ConversationInfo toBasesdk(ChatMessageEntity msg) {
        ConversationInfo entity = new ConversationInfo();
        entity.type = msg.readType;
        entity.timestamp = msg.timeStamp;
        entity.sequence = msg.sendUid;
        entity.unreadCount = msg.msgStatus;
        entity.title = msg.msgText;
        entity.pinned = msg.isRead;
        entity.lastMessageTime = msg.peerUid;
        entity.lastMessage = msg.nickName;
        entity.priority = msg.sendType;
        entity.level = msg.globSeqId;
        entity.flags = msg.clientGuid;
        entity.rank = msg.mParam;
        entity.order = msg.seqId;
        return entity;
    }

    public static List<ChatMessageEntity> toLocalList(List<ConversationInfo> msg) {
        List<ChatMessageEntity> entities = new ArrayList();
        for (ConversationInfo item : msg) {
            entities.add(toLocal(item));
        }
        return entities;
    }

    public static List<ConversationInfo> toBasesdkList(List<ChatMessageEntity> msg) {
        List<ConversationInfo> entities = new ArrayList();
        for (ChatMessageEntity item : msg) {
            entities.add(toBasesdk(item));
        }
        return entities;
    }
}

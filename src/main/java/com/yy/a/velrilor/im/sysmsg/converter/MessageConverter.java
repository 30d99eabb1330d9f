/*
 * Copies fields between the SDK's ConversationInfo and the local ChatMessageEntity one field per
 * pair, and offers list versions that convert each element in order. toLocal and toBasesdk use the
 * same thirteen field pairs in opposite directions, so converting one way and back restores each
 * of those fields.
 */
package com.yy.a.velrilor.im.sysmsg.converter;

import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.app.velrilor.im.chat.entity.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 实体转换类
 */
public class MessageConverter {
    /**
     * Pairs are fixed by this list, not by name. For example, unreadCount 3 becomes extraType 3,
     * and pinned becomes isRead. A null argument throws NullPointerException on the first read.
     */
    public static ChatMessageEntity toLocal(ConversationInfo msg) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.type = msg.type;
        entity.uid = msg.timestamp;
        entity.uidExt = msg.sequence;
        entity.extraType = msg.unreadCount;
        entity.msgTxt = msg.title;
        entity.isRead = msg.pinned;
        entity.timeStamp = msg.lastMessageTime;
        entity.dataTxt = msg.lastMessage;
        entity.dataInt = msg.priority;
        entity.fid = msg.level;
        entity.gid = msg.flags;
        entity.inviteAddGroupCheckSum = msg.rank;
        entity.inviteAddGroupType = msg.order;
        return entity;
    }

    public static ConversationInfo toBasesdk(ChatMessageEntity msg) {
        ConversationInfo entity = new ConversationInfo();
        entity.type = msg.type;
        entity.timestamp = msg.uid;
        entity.sequence = msg.uidExt;
        entity.unreadCount = msg.extraType;
        entity.title = msg.msgTxt;
        entity.pinned = msg.isRead;
        entity.lastMessageTime = msg.timeStamp;
        entity.lastMessage = msg.dataTxt;
        entity.priority = msg.dataInt;
        entity.level = msg.fid;
        entity.flags = msg.gid;
        entity.rank = msg.inviteAddGroupCheckSum;
        entity.order = msg.inviteAddGroupType;
        return entity;
    }

    /**
     * Returns a new list in input order. An empty input gives an empty list, and a null list or a
     * null element throws NullPointerException.
     */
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

/*
 * Copies group chat messages between the SDK-side ImGroupMsgInfo bean and the GroupMsgEntity
 * database row, one field at a time, with list helpers that apply the single-item methods in input
 * order. toEntity and toInfo use the same fifteen field pairings in opposite directions, so
 * converting an info to an entity and back restores each copied field. Fields of either type not
 * assigned here keep whatever the no-arg constructor gives them. Changing one pairing means
 * changing its mirror in the other method, or round trips drift.
 */
package com.yy.a.velrilor.im.groupchat.convert;

import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.a.velrilor.im.groupchat.db.entity.GroupMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgConverter {
    /**
     * Builds a fresh entity on every call; a null argument throws NullPointerException at the
     * first field read. The pairings written here, not the field names, decide where each value is
     * stored.
     */
    public static GroupMsgEntity toEntity(ImGroupMsgInfo imInfo) {
        GroupMsgEntity entity = new GroupMsgEntity();
        entity.msgKey = imInfo.id;
        entity.fromUid = imInfo.groupId;
        entity.sendTime = imInfo.folderId;
        entity.seq = imInfo.seqId;
        entity.groupId = imInfo.sendUid;
        entity.msgText = imInfo.msgText;
        entity.serverSeq = imInfo.timeStamp;
        entity.msgType = imInfo.mParam;
        entity.flag = imInfo.sendTime;
        entity.contentType = imInfo.sendingFailReason;
        entity.extra = imInfo.bubbleType;
        entity.content = imInfo.path;
        entity.sendType = imInfo.sendType;
        entity.nickName = imInfo.nickName;
        entity.msgStatus = imInfo.msgStatus;
        return entity;
    }

    /**
     * Each assignment here reverses exactly one assignment in toEntity, so the two methods must be
     * edited together.
     */
    public static ImGroupMsgInfo toInfo(GroupMsgEntity entity) {
        ImGroupMsgInfo imInfo = new ImGroupMsgInfo();
        imInfo.id = entity.msgKey;
        imInfo.groupId = entity.fromUid;
        imInfo.folderId = entity.sendTime;
        imInfo.seqId = entity.seq;
        imInfo.sendUid = entity.groupId;
        imInfo.msgText = entity.msgText;
        imInfo.timeStamp = entity.serverSeq;
        imInfo.mParam = entity.msgType;
        imInfo.sendTime = entity.flag;
        imInfo.sendingFailReason = entity.contentType;
        imInfo.bubbleType = entity.extra;
        imInfo.path = entity.content;
        imInfo.sendType = entity.sendType;
        imInfo.nickName = entity.nickName;
        imInfo.msgStatus = entity.msgStatus;
        return imInfo;
    }

    /**
     * The output keeps the input's order and size, and an empty list gives a new empty list. A
     * null list throws NullPointerException at the for-each, and a null element throws inside
     * toEntity.
     */
    public static List<GroupMsgEntity> toEntities(List<ImGroupMsgInfo> imInfo) {
        List<GroupMsgEntity> entities = new ArrayList<>();
        for (ImGroupMsgInfo info : imInfo) {
            entities.add(toEntity(info));
        }
        return entities;
    }

    /**
     * Same contract as toEntities, in the opposite direction.
     */
    public static List<ImGroupMsgInfo> toInfos(List<GroupMsgEntity> entitites) {
        List<ImGroupMsgInfo> imInfo = new ArrayList<>();
        for (GroupMsgEntity entity : entitites) {
            imInfo.add(toInfo(entity));
        }
        return imInfo;
    }
}

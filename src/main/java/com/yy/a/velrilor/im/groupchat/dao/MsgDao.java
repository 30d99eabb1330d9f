/*
 * Declares storage operations for group message rows: single and batch insert and delete, update,
 * and lookups by group and user plus a sequence, id, key or seq range. It carries no Room
 * annotations, so query and conflict behaviour come from its implementation.
 */
package com.yy.a.velrilor.im.groupchat.dao;

import com.yy.a.velrilor.im.groupchat.db.entity.GroupMsgEntity;

import java.util.List;

public interface MsgDao {
    void insertMsg(GroupMsgEntity entity);

    void insertMsgs(List<GroupMsgEntity> entities);

    void updateMsg(GroupMsgEntity entity);

    void deleteMsg(GroupMsgEntity entity);

    void deleteMsgs(List<GroupMsgEntity> entities);

    List<GroupMsgEntity> findMsgList(long groupId, long uid, long firstSeq);

    GroupMsgEntity findMsgById(long groupId, long uid, long msgId);

    List<GroupMsgEntity> findMsgRange(long groupId, long uid, long start, long end);

    List<GroupMsgEntity> findMsgsByGroup(long groupId, long uid);

    GroupMsgEntity findMsg(long groupId , long uid , String msgKey);
}

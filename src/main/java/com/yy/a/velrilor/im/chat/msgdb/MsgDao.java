package com.yy.a.velrilor.im.chat.msgdb;

import androidx.room.af;
import androidx.room.b_2;
import androidx.room.e;
import androidx.room.m;
import androidx.room.q;

import com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity;

import java.util.List;

/**
 * Reads and writes MsgEntity rows.
 */
@b_2
public interface MsgDao {

    @m
    void insertMsgs(List<MsgEntity> msgEntities);

    @m
    void insertMsg(MsgEntity msgEntity);

    @e
    void deleteMsgs(List<MsgEntity> msgEntities);

    @e
    void deleteMsg(MsgEntity msgEntity);

    @af
    void updateMsg(MsgEntity msgEntity);

    /**
     * loadMsgs reverses each page before it delivers it.
     */
    @q
    List<MsgEntity> getMsgsPage(long peerUid, int pageSize, int pageIndex);

    @q
    List<MsgEntity> getMsgsByBuddy(long peerUid);

    /**
     * markMsgsReaded passes a global sequence pair here.
     */
    @q
    List<MsgEntity> getMsgsInRange(long peerUid, long seqId1, long seqId2);

    @q
    List<MsgEntity> getUnreadMsgs(long peerUid);

    /**
     * Looks up by seqId only, with no peer. The update methods read this row and write it back.
     */
    @q
    MsgEntity getMsgBySeq(long seqId);
}

/*
 * Declares Room access to the im_msg_1v1 table of one-to-one messages: replace-on-conflict
 * inserts, deletes and updates that Room matches by primary key, and queries that select a peer's
 * messages for paging, bulk deletion, read marking and lookup by seqId.
 */
package com.yy.a.velrilor.im.chat.msgdb;

import androidx.room.Update;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity;

import java.util.List;

@Dao
public interface MsgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMsgs(List<MsgEntity> msgEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMsg(MsgEntity msgEntity);

    @Delete
    void deleteMsgs(List<MsgEntity> msgEntities);

    @Delete
    void deleteMsg(MsgEntity msgEntity);

    @Update
    void updateMsg(MsgEntity msgEntity);

    /**
     * Matches rows where the uid is either sender or receiver, newest first by timeStamp and then
     * by seqId; offset is the number of rows to skip and size caps the page.
     */
    @Query("SELECT * FROM im_msg_1v1 WHERE sendUid = :peerUid OR peerUid = :peerUid ORDER BY timeStamp desc ,seqId desc LIMIT :size Offset :offset")
    List<MsgEntity> getMsgsPage(long peerUid, int offset, int size);

    @Query("SELECT * FROM im_msg_1v1 WHERE sendUid = :peerUid OR peerUid = :peerUid")
    List<MsgEntity> getMsgsByBuddy(long peerUid);

    /**
     * Selects readType-16 rows whose (globSeqid, globSeqIdEx) pair is at or before (seqId1,
     * seqId2); AND binds tighter than OR, so a row matches on an equal first part with a second
     * part not greater, or on a smaller first part. With (5, 3), rows (5, 2) and (4, 9) match but
     * (5, 4) does not.
     */
    @Query("SELECT * FROM im_msg_1v1 WHERE peerUid = :peerUid AND readType = 16 AND (globSeqid =:seqId1 AND globSeqIdEx<=:seqId2 OR globSeqid<:seqId1 )")
    List<MsgEntity> getMsgsInRange(long peerUid, long seqId1, long seqId2);

    @Query("SELECT * FROM im_msg_1v1 WHERE peerUid = :peerUid AND readType = 16")
    List<MsgEntity> getUnreadMsgs(long peerUid);

    @Query("SELECT * FROM im_msg_1v1 WHERE seqId = :seqId")
    MsgEntity getMsgBySeq(long seqId);
}

/*
 * Declares Room access to the max_seq table: an insert that replaces any row with the same primary
 * key, and a lookup of a single row by id.
 */
package com.yy.a.velrilor.im.chat.msgdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq;

@Dao
public interface MaxSeqDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMaxSeq(MaxSeq maxSeq);

    @Query("SELECT * FROM max_seq WHERE id = :peerUid")
    MaxSeq getMaxSeq(long peerUid);
}

/*
 * Room DAO for read-state rows in group_msg_read, implemented by hand in MsgReadDaoImpl.
 */
package com.yy.a.velrilor.im.groupchat.dao;

import androidx.room.Update;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

@Dao
public interface MsgReadDao {
    /**
     * A row that hits a uniqueness conflict is replaced, so inserting an existing key overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMsgRead(GroupReadInfoEntity msgRead);

    /**
     * On a constraint conflict the update is skipped instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    void updateMsgRead(GroupReadInfoEntity msgRead);

    /**
     * Returns null when no row has this mfId.
     */
    @Query("SELECT * FROM group_msg_read WHERE mfId = :id")
    GroupReadInfoEntity findMsgRead(long id);
}

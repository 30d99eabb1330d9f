package com.yy.a.velrilor.im.session.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo;

import java.util.List;

/**
 * The stored chat sessions, one row per session id.
 */
@Dao
public interface ImSessionDao {

    /**
     * A session with an existing id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ImSessionDbInfo session);

    @Delete
    void delete(ImSessionDbInfo session);

    @Query("UPDATE chatSession SET unReadCount = 0 WHERE sessionId = :sessionId")
    void markAsRead(String sessionId);

    @Query("SELECT * FROM chatSession ORDER BY timeStamp DESC")
    List<ImSessionDbInfo> getAll();
}

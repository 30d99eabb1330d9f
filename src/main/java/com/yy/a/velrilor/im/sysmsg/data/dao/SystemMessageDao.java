/*
 * Room data access interface for the systemMessage table, which holds ChatMessageEntity rows. It
 * offers single and batch insert, update, delete, newest-first reads and an unread count filtered
 * by type.
 */
package com.yy.a.velrilor.im.sysmsg.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.app.velrilor.im.chat.entity.ChatMessageEntity;

import java.util.List;

/**
 * desc: 处理系统消息的操作
 */
@Dao
public interface SystemMessageDao {
    @Insert
    void insert(ChatMessageEntity msg);

    @Insert
    void insertAll(List<ChatMessageEntity> msgs);

    @Update
    void update(ChatMessageEntity msg);

    @Delete
    void delete(ChatMessageEntity msg);

    @Query("SELECT * FROM systemMessage ORDER BY timeStamp desc ")
    List<ChatMessageEntity> getAll();

    /**
     * Returns at most one row, the one with the largest timeStamp.
     */
    @Query("SELECT * FROM systemMessage ORDER BY timeStamp desc  LIMIT 1 OFFSET 0")
    ChatMessageEntity getLatest();

    @Query("SELECT COUNT(*) "
            + " FROM systemMessage WHERE type IN(:types)"
            + " AND isRead = '0'")
    int countUnread(int[] types);
}

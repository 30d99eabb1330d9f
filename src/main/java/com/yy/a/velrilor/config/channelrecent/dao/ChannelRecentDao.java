/*
 * Room DAO for the recent-channel table: insert, delete by primary key, and two LiveData queries
 * that emit again whenever the table changes.
 */
package com.yy.a.velrilor.config.channelrecent.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

import java.util.List;

/**
 * 频道最近观看表Dao
 */
@Dao
public interface ChannelRecentDao {
    /**
     * REPLACE means inserting an entity whose sid already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChannelRecentEntity entity);

    @Delete
    void delete(ChannelRecentEntity... entities);

    @Query("SELECT * FROM channelrecententity")
    LiveData<List<ChannelRecentEntity>> getAll();

    @Query("SELECT * FROM channelrecententity WHERE uid LIKE :uid ORDER BY time DESC")
    LiveData<List<ChannelRecentEntity>> getByUid(long uid);
}

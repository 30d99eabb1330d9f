/*
 * Declares the Room data access contract for GroupEntity rows in groupTable: insert, delete and
 * update of whole lists, plus a full-table read. Conflicting inserts replace the stored row, and
 * conflicting updates roll back.
 */
package com.yy.a.velrilor.im.group.repository.dao;

import androidx.room.Update;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.group.repository.entity.GroupEntity;

import java.util.List;

@Dao
public interface GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<GroupEntity> groupEntities);

    @Delete
    void delete(List<GroupEntity> groupEntities);

    @Update(onConflict = OnConflictStrategy.ROLLBACK)
    void update(List<GroupEntity> groupEntities);

    @Query("SELECT * FROM groupTable")
    List<GroupEntity> getAll();
}

/*
 * Room DAO for the buddyGroup table, with a batch insert that replaces on conflict, a batch
 * delete, a batch update that rolls back on conflict, and a read of every group.
 */
package com.yy.a.velrilor.im.buddy.repository.impl.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.a.velrilor.im.buddy.repository.impl.entity.BuddyGroup;

import java.util.List;

@Dao
public interface BuddyGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List <BuddyGroup> groups);

    /**
     * Matches rows by groupId only.
     */
    @Delete
    void delete(List <BuddyGroup> groups);

    @Update(onConflict = OnConflictStrategy.ROLLBACK)
    void updateAll(List <BuddyGroup> groups);

    @Query("SELECT * FROM buddyGroup")
    List <BuddyGroup> getAll();

}

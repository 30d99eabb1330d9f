/*
 * Room DAO for the buddy table, with a batch insert that replaces on conflict, single and batch
 * deletes, updates that roll back on conflict, and reads of every row or of the rows for one
 * groupId.
 */
package com.yy.a.velrilor.im.buddy.repository.impl.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.a.velrilor.im.buddy.repository.impl.entity.Buddy;

import java.util.List;

@Dao
public interface BuddyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List <Buddy> buddies);

    @Delete
    void deleteAll(List <Buddy> buddies);

    @Delete
    void delete(Buddy buddy);

    @Update(onConflict = OnConflictStrategy.ROLLBACK)
    void updateAll(List <Buddy> buddies);

    @Update(onConflict = OnConflictStrategy.ROLLBACK)
    void insert(Buddy buddy);

    @Query("SELECT * FROM buddy")
    List <Buddy> getAll();

    /**
     * Returns an empty list, not null, when no row has that groupId.
     */
    @Query("SELECT * FROM buddy WHERE groupId = :groupId")
    List <Buddy> getByGroup(int groupId);
    
}

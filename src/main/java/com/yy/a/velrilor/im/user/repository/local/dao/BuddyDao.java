/*
 * Room access to the user table that holds Buddy rows. Both inserts replace an existing row with a
 * conflicting key, and findBuddy returns null when no row matches. findBuddies returns only the
 * rows that exist, in no guaranteed order.
 */
package com.yy.a.velrilor.im.user.repository.local.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.List;

@Dao
public interface BuddyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBuddy(Buddy buddy);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBuddies(List<Buddy> buddies);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateBuddy(Buddy buddy);

    @Query("SELECT * FROM user WHERE uid = :uid")
    Buddy findBuddy(long uid);

    @Query("SELECT * FROM user WHERE uid IN (:uids)")
    List<Buddy> findBuddies(long[] uids);
}

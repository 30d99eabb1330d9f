package com.yy.a.velrilor.im.user.repository.local.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.af;
import androidx.room.m;

import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.List;

/**
 * Room DAO used by LocalBuddyRepository, which calls findBuddy and findBuddies only off the main
 * thread.
 */
@Dao
public interface BuddyDao {

    @m
    void insertBuddy(Buddy buddy);

    @m
    void insertBuddies(List<Buddy> buddies);

    @af
    void updateBuddy(Buddy buddy);

    @Query
    Buddy findBuddy(long uid);

    @Query
    List<Buddy> findBuddies(long[] uids);
}

/*
 * Declares a Room database at version 1 over five entity classes, with five abstract DAO getters.
 * Two entity classes share the simple name Buddy, and two DAO types share the name BuddyDao, each
 * pair in different packages, so one of each is written with its full package name.
 */
package com.yy.a.velrilor.im.db;

import androidx.room.RoomDatabase;
import androidx.room.Database;

import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyDao;
import com.yy.a.velrilor.im.buddy.repository.impl.dao.BuddyGroupDao;
import com.yy.a.velrilor.im.group.repository.dao.GroupDao;
import com.yy.a.velrilor.im.group.repository.dao.GroupFolderDao;

@Database(entities = {com.yy.a.velrilor.im.buddy.repository.impl.entity.Buddy.class,
        com.yy.a.velrilor.im.user.repository.local.entity.Buddy.class,
        com.yy.a.velrilor.im.buddy.repository.impl.entity.BuddyGroup.class,
        com.yy.a.velrilor.im.group.repository.entity.GroupEntity.class,
        com.yy.a.velrilor.im.group.repository.entity.GroupRecord.class}, version = 1)
public abstract class UserDatabase extends RoomDatabase {

    // Returns the BuddyDao from the user.repository.local.dao package, not the imported BuddyDao
    // that getBuddyRepoDao returns.
    public abstract com.yy.a.velrilor.im.user.repository.local.dao.BuddyDao getUserLocalDao();

    public abstract BuddyDao getBuddyRepoDao();
    public abstract BuddyGroupDao getBuddyCacheDao();

    public abstract GroupDao getGroupRepoDao();
    public abstract GroupFolderDao getGroupCacheDao();
}

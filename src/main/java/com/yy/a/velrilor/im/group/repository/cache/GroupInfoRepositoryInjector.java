package com.yy.a.velrilor.im.group.repository.cache;

import com.yy.a.velrilor.im.db.UserDatabase;

import dagger.g;

public final class GroupInfoRepositoryInjector implements g<GroupInfoRepository> {
    /**
     * Sets the database field. Until then the repository reads and writes memory only.
     */
    public static void injectDatabase(GroupInfoRepository instance, UserDatabase database) {
        instance.database = database;
    }

}

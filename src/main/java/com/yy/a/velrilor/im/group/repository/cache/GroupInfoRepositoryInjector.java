/*
 * Gives a GroupInfoRepository its UserDatabase by writing the field directly; that repository's
 * database steps run only after injectDatabase has set it.
 */
package com.yy.a.velrilor.im.group.repository.cache;

import com.yy.a.velrilor.im.db.UserDatabase;

import dagger.MembersInjector;

public final class GroupInfoRepositoryInjector implements MembersInjector<GroupInfoRepository> {

    // Members are injected only through the static methods.
    @Override
    public void injectMembers(GroupInfoRepository instance) {
    }
    public static void injectDatabase(GroupInfoRepository instance, UserDatabase database) {
        instance.database = database;
    }

}

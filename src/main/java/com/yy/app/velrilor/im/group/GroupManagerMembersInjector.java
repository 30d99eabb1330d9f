/*
 * Sets the two injected repository fields of GroupManagerImpl through static helpers, not through
 * the instance method.
 */
package com.yy.app.velrilor.im.group;

import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.MembersInjector;

public final class GroupManagerMembersInjector implements MembersInjector<GroupManagerImpl> {

    /**
     * Plain assignment with no null check: a null repository is stored as is and fails later when
     * GroupManagerImpl uses it.
     */
    public static void injectLocalRepository(GroupManagerImpl instance, GroupInfoRepository localRepository) {
        instance.localRepository = localRepository;
    }

    public static void injectRemoteRepository(
            GroupManagerImpl instance, RemoteGroupRepository remoteRepository) {
        instance.remoteRepository = remoteRepository;
    }

    // Members are injected only through the static methods above.
    @Override
    public void injectMembers(GroupManagerImpl instance) {
        throw new UnsupportedOperationException();
    }

}

/*
 * Holds the sync listener passed to the constructor and provides the two group repositories: a new
 * GroupInfoRepository, and a RemoteGroupRepository built around that listener. Both are
 * GroupScope, so one component hands out one of each.
 */
package com.yy.a.velrilor.im.group.di.module;

import com.yy.a.velrilor.im.group.di.scope.GroupScope;
import com.yy.a.velrilor.im.group.repository.GroupSyncListener;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class RepositoryModule {
    /**
     * Stored as given, null included, and passed to each RemoteGroupRepository this module
     * creates.
     */
    GroupSyncListener repository;

    public RepositoryModule(GroupSyncListener repository) {
        this.repository = repository;
    }

    @GroupScope
    @Provides
    GroupInfoRepository provideGroupInfoCache() {
        return new GroupInfoRepository();
    }

    @GroupScope
    @Provides
    RemoteGroupRepository provideRemoteGroupRepository() {
        return new RemoteGroupRepository(repository);
    }
}

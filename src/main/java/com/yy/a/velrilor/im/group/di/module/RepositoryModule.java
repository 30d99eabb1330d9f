package com.yy.a.velrilor.im.group.di.module;

import com.yy.a.velrilor.im.group.di.scope.GroupScope;
import com.yy.a.velrilor.im.group.repository.GroupSyncListener;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.h;
import dagger.i;

/**
 * Supplies both repositories. The listener given here is passed to every RemoteGroupRepository
 * this module creates.
 */
@h
public class RepositoryModule {
    GroupSyncListener repository;

    public RepositoryModule(GroupSyncListener repository) {
        this.repository = repository;
    }

    @GroupScope
    @i
    GroupInfoRepository provideGroupInfoCache() {
        return new GroupInfoRepository();
    }

    @GroupScope
    @i
    RemoteGroupRepository provideRemoteGroupRepository() {
        return new RemoteGroupRepository(repository);
    }
}

/*
 * Holds one BuddyRepository and hands it to both the local and the remote repository it
 * constructs.
 */
package com.yy.a.velrilor.im.user.module;

import com.yy.a.velrilor.im.user.repository.BuddyRepository;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;
import com.yy.app.velrilor.im.user.repository.remote.BuddyInfoRemote;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepositoryModule {
    BuddyRepository repository;

    public RepositoryModule(BuddyRepository repository) {
        this.repository = repository;
    }

    /**
     * Each call builds a new object; the Singleton scope is kept by the component, which caches
     * the first result.
     */
    @Provides
    @Singleton
    public LocalBuddyRepository provideLocalRepository() {
        return new LocalBuddyRepository(repository);
    }

    @Provides
    @Singleton
    public BuddyInfoRemote provideRemoteRepository() {
        return new BuddyInfoRemote(repository);
    }
}

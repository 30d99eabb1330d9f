/*
 * Injects ImUserManager's dependencies: it takes a LocalBuddyRepository and a BuddyInfoRemote from
 * their providers and writes them into the manager's fields, following Dagger's MembersInjector
 * contract.
 */
package com.yy.a.velrilor.im.user;

import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;
import com.yy.app.velrilor.im.user.repository.remote.BuddyInfoRemote;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ImUserManagerMembersInjector implements MembersInjector<ImUserManager> {

    private final Provider<LocalBuddyRepository> localStoreProvider;
    private final Provider<BuddyInfoRemote> remoteApiProvider;

    public ImUserManagerMembersInjector(Provider<LocalBuddyRepository> localStoreProvider,
                                        Provider<BuddyInfoRemote> remoteApiProvider) {
        this.localStoreProvider = localStoreProvider;
        this.remoteApiProvider = remoteApiProvider;
    }

    @Override
    public void injectMembers(ImUserManager instance) {
        // Each provider's get() is called once per injection, for the local store first and then
        // the remote API. The static setters can assign the fields directly because both fields
        // are package-private and this class is in ImUserManager's package.
        injectLocalStore(instance, localStoreProvider.get());
        injectRemoteApi(instance, remoteApiProvider.get());
    }

    public static void injectRemoteApi(ImUserManager instance, BuddyInfoRemote remoteApi) {
        instance.remoteApi = remoteApi;
    }

    public static void injectLocalStore(ImUserManager instance, LocalBuddyRepository localStore) {
        instance.localStore = localStore;
    }
}

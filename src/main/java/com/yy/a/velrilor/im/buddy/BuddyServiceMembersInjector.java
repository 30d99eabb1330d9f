/*
 * Assigns BuddyService's repository and remote-source fields through two static helpers. Those
 * fields must stay package-visible for these assignments to compile, since this class sits in the
 * same package.
 */
package com.yy.a.velrilor.im.buddy;

import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyRemoteSource;

@SuppressWarnings({"unchecked", "rawtypes", "CheckReturnValue"})
public final class BuddyServiceMembersInjector implements dagger.MembersInjector<BuddyService> {

    public BuddyServiceMembersInjector() {

    }

    @Override
    public void injectMembers(BuddyService instance) {
    }

    public static void injectBuddyRepository(BuddyService instance, BuddyRepositoryImpl arg) {
        instance.buddyRepository = arg;
    }

    public static void injectRemoteRepository(BuddyService instance, ImBuddyRemoteSource arg) {
        instance.remoteRepository = arg;
    }
}

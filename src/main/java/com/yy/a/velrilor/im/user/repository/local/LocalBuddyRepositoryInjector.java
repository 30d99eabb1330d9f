/*
 * Gives injection code write access to LocalBuddyRepository's package-private database field.
 * injectDatabase overwrites whatever handle the instance held, including the null left by clear.
 */
package com.yy.a.velrilor.im.user.repository.local;

import com.yy.a.velrilor.im.db.UserDatabase;

import dagger.MembersInjector;

public final class LocalBuddyRepositoryInjector implements MembersInjector<LocalBuddyRepository> {

	// Members are injected only through the static methods.
	@Override
	public void injectMembers(LocalBuddyRepository instance) {
	}

	public static void injectDatabase(LocalBuddyRepository instance, UserDatabase database) {
		instance.database = database;
	}
}

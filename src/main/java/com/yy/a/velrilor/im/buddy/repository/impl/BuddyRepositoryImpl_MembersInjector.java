/*
 * Dagger members injector for BuddyRepositoryImpl whose injectMembers leaves the instance
 * unchanged, so the database field is assigned here only through the static injectDatabase.
 */
package com.yy.a.velrilor.im.buddy.repository.impl;

import com.yy.a.velrilor.im.db.UserDatabase;

import dagger.MembersInjector;

public final class BuddyRepositoryImpl_MembersInjector
    implements MembersInjector<BuddyRepositoryImpl> {
  @Override
  public void injectMembers(BuddyRepositoryImpl instance) {
    // holds no provider; the database is set with injectDatabase
  }

  public static void injectDatabase(
      BuddyRepositoryImpl instance, UserDatabase database) {
    instance.database = database;
  }
}

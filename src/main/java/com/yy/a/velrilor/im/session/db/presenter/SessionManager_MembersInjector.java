package com.yy.a.velrilor.im.session.db.presenter;

import com.yy.a.velrilor.im.db.SessionDataBase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionManager_MembersInjector implements MembersInjector<SessionManager> {
  private final Provider<SessionDataBase> sessionDataBaseProvider;

  public SessionManager_MembersInjector(Provider<SessionDataBase> sessionDataBaseProvider) {
    this.sessionDataBaseProvider = sessionDataBaseProvider;
  }

  public static MembersInjector<SessionManager> create(Provider<SessionDataBase> sessionDataBaseProvider) {
    return new SessionManager_MembersInjector(sessionDataBaseProvider);
  }

  @Override
  public void injectMembers(SessionManager instance) {
    injectSessionDataBase(instance, sessionDataBaseProvider.get());
  }

  public static void injectSessionDataBase(SessionManager instance, SessionDataBase sessionDataBase) {
    instance.sessionDataBase = sessionDataBase;
  }
}

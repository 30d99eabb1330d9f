/*
 * Builds the object graph that injects repositories into an ImUserManager. A Builder takes the
 * RepositoryModule, and build constructs the component. initialize then wraps both factories in
 * DoubleCheck, so each repository is created on first use and reused for the life of this
 * component instance.
 */
package com.yy.a.velrilor.im.user.component;

import com.yy.a.velrilor.im.user.ImUserManager;
import com.yy.a.velrilor.im.user.ImUserManagerMembersInjector;
import com.yy.a.velrilor.im.user.module.LocalRepositoryFactory;
import com.yy.a.velrilor.im.user.module.RemoteRepositoryFactory;
import com.yy.a.velrilor.im.user.module.RepositoryModule;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;
import com.yy.app.velrilor.im.user.repository.remote.BuddyInfoRemote;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserComponentImpl implements UserComponent {
  private Provider<LocalBuddyRepository> localRepositoryProvider;
  private Provider<BuddyInfoRemote> remoteRepositoryProvider;

  private UserComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both providers read the same module, so the local and remote repositories wrap the same
   * BuddyRepository.
   */
  private void initialize(final Builder builder) {

    this.localRepositoryProvider =
        DoubleCheck.provider(LocalRepositoryFactory.create(builder.module));

    this.remoteRepositoryProvider =
        DoubleCheck.provider(RemoteRepositoryFactory.create(builder.module));
  }

  @Override
  public void inject(ImUserManager userManager) {
    injectUser(userManager);
  }

  /**
   * Calling inject on several managers hands each of them the same two repository instances.
   */
  private ImUserManager injectUser(ImUserManager instance) {
    ImUserManagerMembersInjector.injectLocalStore(instance, localRepositoryProvider.get());
    ImUserManagerMembersInjector.injectRemoteApi(instance, remoteRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private RepositoryModule module;

    private Builder() {}

    public UserComponent build() {
      // setModule is the only way to set this field, so skipping it fails here rather than later
      // inside a factory.
      if (module == null) {
        throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
      }
      return new UserComponentImpl(this);
    }

    public Builder setModule(RepositoryModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}

/*
 * Declares the component that fills an ImUserManager's injected members.
 */
package com.yy.a.velrilor.im.user.component;

import com.yy.a.velrilor.im.user.ImUserManager;

import dagger.Component;

import javax.inject.Singleton;

@Component
@Singleton
public interface UserComponent {
    void inject(ImUserManager userManager);
}

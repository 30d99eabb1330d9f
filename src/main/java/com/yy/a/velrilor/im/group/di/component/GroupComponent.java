/*
 * Declares the group component that injects the repositories a GroupManagerImpl needs.
 */
package com.yy.a.velrilor.im.group.di.component;

import com.yy.app.velrilor.im.group.GroupManagerImpl;
import com.yy.a.velrilor.im.group.di.scope.GroupScope;

import dagger.Component;

@GroupScope
@Component
public interface GroupComponent {
    void inject(GroupManagerImpl groupManager);
}

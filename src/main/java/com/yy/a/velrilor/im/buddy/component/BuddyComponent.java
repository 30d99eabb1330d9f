/*
 * Dagger component built from BuddyModule and marked BuddyMarker; its one method fills in a
 * BuddyService's injectable members.
 */
package com.yy.a.velrilor.im.buddy.component;

import com.yy.a.velrilor.im.buddy.BuddyService;
import com.yy.a.velrilor.im.buddy.annotation.BuddyMarker;
import com.yy.a.velrilor.im.buddy.module.BuddyModule;

import dagger.Component;

@BuddyMarker
@Component(modules = BuddyModule.class)
public interface BuddyComponent {
    void inject(BuddyService service);
}

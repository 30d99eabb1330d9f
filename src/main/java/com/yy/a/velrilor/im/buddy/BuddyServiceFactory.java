/*
 * Builds a new BuddyService attached to the given parent component.
 */
package com.yy.a.velrilor.im.buddy;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class BuddyServiceFactory implements ComponentTag {
    public static Component create(Component parent) {
        return new BuddyService(parent);
    }
}

/*
 * Creates an ImUserManager under the given parent component; the manager registers its interfaces
 * and injects its dependencies in its own constructor.
 */
package com.yy.a.velrilor.im.user;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class UserModule implements ComponentTag {

    public static Component newUserManager(Component parent) {
        return new ImUserManager(parent);
    }
}

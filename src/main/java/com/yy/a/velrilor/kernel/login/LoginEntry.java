/*
 * Component factory whose coCreateInstance builds a login service as a child of the given parent;
 * @Keep keeps it through code shrinking.
 */
package com.yy.a.velrilor.kernel.login;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class LoginEntry implements ComponentTag {
    public static Component coCreateInstance(Component parent) {
        return new LoginService(parent);
    }
}

/*
 * Factory that builds a CallProfileService under the given parent component.
 */
package com.yy.a.velrilor.call.profile;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class CallProfileServiceEntry {
    public static Component coCreateInstance(Component parent) {
        return new CallProfileService(parent);
    }
}

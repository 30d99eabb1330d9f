/*
 * Factory that ignores its host argument and returns a new CallService on each call.
 */
package com.yy.a.velrilor.call;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class CallServiceEntry {

    public static Component coCreateInstance(Component host) {
        return new CallService();
    }

}

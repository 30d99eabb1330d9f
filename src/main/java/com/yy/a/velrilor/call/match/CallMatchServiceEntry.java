package com.yy.a.velrilor.call.match;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class CallMatchServiceEntry {
    public static Component coCreateInstance(Component parent) {
        return new CallMatchService(parent);
    }
}

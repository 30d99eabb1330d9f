/*
 * Each coCreateInstance call builds a new BusSubscriber and ignores the base component passed in.
 */
package com.yy.a.velrilor.bus;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class BusEntry implements ComponentTag {
    public static Component coCreateInstance(Component base) {
        return new BusSubscriber();
    }
}

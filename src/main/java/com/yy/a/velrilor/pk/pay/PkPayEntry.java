/*
 * Each onCreateInstance call creates a new PkPayRepository from the given parent; @Keep stops
 * shrinking from removing this static factory.
 */
package com.yy.a.velrilor.pk.pay;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class PkPayEntry implements ComponentTag {

    public static Component onCreateInstance(Component parent) {
        return new PkPayRepository(parent);
    }
}

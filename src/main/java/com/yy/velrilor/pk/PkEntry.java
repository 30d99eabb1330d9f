/*
 * Supplies the PK component to its parent; coCreateInstance ignores the parent and returns a new
 * PkService2.
 */
package com.yy.velrilor.pk;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class PkEntry implements ComponentTag {

    public static Component coCreateInstance(Component parent) {
        return new PkService2();
    }

}

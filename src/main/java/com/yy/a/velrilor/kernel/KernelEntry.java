/*
 * Creates a new KernelImpl on every call, ignoring the caller; @Keep shields it from code
 * shrinking.
 */
package com.yy.a.velrilor.kernel;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class KernelEntry implements ComponentTag {

    public static Component coCreateInstance(Component caller) {
        return new KernelImpl();
    }
}

package com.yy.a.velrilor.kernel;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentEntry;

@Keep
public class KernelEntry implements ComponentEntry {

    /**
     * Ignores caller and returns a new KernelImpl on every call.
     */
    public static Component coCreateInstance(Component caller) {
        return new KernelImpl();
    }
}

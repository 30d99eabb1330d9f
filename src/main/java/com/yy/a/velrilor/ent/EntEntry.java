/*
 * Entry point that makes the live component.
 */
package com.yy.a.velrilor.ent;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * <p> 直播组件入口类</p>
 *
 */
@Keep
public class EntEntry implements ComponentTag {
    /**
     * Ignores manager and returns a new EntComponent each call.
     */
    public static Component coCreateInstance(Component manager) {
        return new EntComponent();
    }
}

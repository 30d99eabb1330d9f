/*
 * Static factory that creates the remote config service with the given parent as its host; @Keep
 * preserves it.
 */
package com.yy.a.velrilor.config.remote;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * entry
 *
 */
@Keep
public class UniversalCfgServiceEntry implements ComponentTag {
    public static Component coCreateInstance(Component parent) {
        return new RemoteConfigService(parent);
    }
}

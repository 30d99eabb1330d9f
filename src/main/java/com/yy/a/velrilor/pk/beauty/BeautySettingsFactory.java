/*
 * Public entry point for building BeautySettings, whose constructor is package-private, returned
 * as a Component.
 */
package com.yy.a.velrilor.pk.beauty;

import com.yy.a.velrilor.basesdk.component.Component;

public class BeautySettingsFactory {
    public static Component create(Component parent) {
        return new BeautySettings(parent);
    }
}

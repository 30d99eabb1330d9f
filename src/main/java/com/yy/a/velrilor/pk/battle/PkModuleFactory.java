/*
 * Creates a PkModule under the given parent and returns it as a plain Component.
 */
package com.yy.a.velrilor.pk.battle;

import com.yy.a.velrilor.basesdk.component.Component;

public class PkModuleFactory {
    public static Component create(Component parent) {
        return new PkModule(parent);
    }
}

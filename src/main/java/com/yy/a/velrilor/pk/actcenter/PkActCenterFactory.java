/*
 * Creates the PK activity component as a PkActCenterService attached to the given parent.
 */
package com.yy.a.velrilor.pk.actcenter;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 负责创建 PK 活动组件
 */
public class PkActCenterFactory {

    public static Component create(Component parent) {
        return new PkActCenterService(parent);
    }
}

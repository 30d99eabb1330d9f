/*
 * Static factory that builds the live-service component under the given parent; @Keep stops code
 * shrinking from removing the entry class.
 */
package com.yy.app.velrilor.pk.live;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * PK-LIVE 直播分拆组件入口
 */
@Keep
public class LiveEntry implements ComponentTag {
    public static Component coCreateInstance(Component parent) {
        return new PkLiveServiceImpl(parent);
    }
}

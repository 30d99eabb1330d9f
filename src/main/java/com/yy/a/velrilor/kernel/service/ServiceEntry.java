/*
 * Supplies the kernel's service component: coCreateInstance builds a TransmitService as a child of
 * the given host component.
 */
package com.yy.a.velrilor.kernel.service;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * 支持kernel需要使用的service
 */
@Keep
public class ServiceEntry implements ComponentTag {

    public static Component coCreateInstance(Component host) {
        return new TransmitService(host);
    }
}

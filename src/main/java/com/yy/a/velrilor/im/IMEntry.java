/*
 * Entry point kept from shrinking; its factory ignores the host and returns a new IMServiceImpl on
 * each call.
 */
package com.yy.a.velrilor.im;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class IMEntry implements ComponentTag {

    public static Component coCreateInstance(Component host) {
        return new IMServiceImpl();
    }
}

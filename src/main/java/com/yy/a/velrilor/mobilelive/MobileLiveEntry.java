/*
 * Component factory that returns a new MobileLiveServiceImpl on each call and ignores the owner
 * passed in.
 */
package com.yy.a.velrilor.mobilelive;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class MobileLiveEntry implements ComponentTag {
    public static Component coCreateInstance(Component ownerService) {
        return new MobileLiveServiceImpl();
    }
}

/*
 * Component factory: onCreateInstance wraps the given creator in a new PayCoService, with @Keep
 * preventing removal during shrinking.
 */
package com.yy.a.velrilor.pk.pay;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class PayEntry implements ComponentTag {
    //充值服务的入口
    public static Component onCreateInstance(Component coCreator) {

        return new PayCoService(coCreator);
    }
}

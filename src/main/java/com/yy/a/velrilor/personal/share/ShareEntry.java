/*
 * Component factory: coCreateInstance wraps the given creator in a new ShareCoService, and @Keep
 * stops shrinking from removing it.
 */
package com.yy.a.velrilor.personal.share;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class ShareEntry implements ComponentTag {
    //创建个人中心Service入口
    public static Component coCreateInstance(Component coCreator) {

        return new ShareCoService(coCreator);
    }
}

package com.yy.velrilor.giftserver;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class GiftServerEntry implements ComponentTag {

    /**
     * A factory method to create one concrete instance of the Component
     */
    public static Component coCreateInstance(Component someGetter) {
        return new GiftManager();
    }
}

/*
 * Component factory that returns a new PayModule and ignores the component passed in. @Keep stops
 * code shrinking from removing it.
 */
package com.yy.a.velrilor.pay;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class PayEntry implements ComponentTag {

    /**
     * Creates the pay module component.
     */
    public static Component coCreateInstance(Component component) {
        return new PayModule();
    }

}

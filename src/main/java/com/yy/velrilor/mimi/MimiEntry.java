/*
 * Component factory: each call returns a new MimiService and ignores the component passed in.
 */
package com.yy.velrilor.mimi;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class MimiEntry implements ComponentTag {

    public static Component coCreateInstance(Component component) {
        return new MimiService();
    }


}

/*
 * Produces a ChannelShowService for a parent component. The androidx @Keep annotation stops code
 * shrinking from removing or renaming this class.
 */
package com.yy.a.velrilor.pk.channelshow;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class ChannelShowEntry implements ComponentTag{

    public static Component coCreateInstance(Component parent) {
        return new ChannelShowService(parent);
    }

}

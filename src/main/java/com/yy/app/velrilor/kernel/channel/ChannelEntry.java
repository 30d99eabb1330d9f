/*
 * Component factory: coCreateInstance builds a ChannelService bound to the given container.
 */
package com.yy.app.velrilor.kernel.channel;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * describe:Channel模块的切入点
 */
@Keep
public class ChannelEntry implements ComponentTag {

    public static Component coCreateInstance(Component container) {
        return new ChannelService(container);
    }

}

package com.yy.a.velrilor.config.channelrecent;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class ChannelRecentServiceFactory implements ComponentTag {
    public static Component create(Component host) {
        return new ChannelRecentService(host);
    }
}

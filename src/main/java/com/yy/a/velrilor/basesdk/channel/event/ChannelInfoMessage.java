/*
 * Wraps a TypeInfo.SubChannelTreeInfo set once in the constructor; with no setter, getInfo returns
 * that same reference for the object's life, or null if null was passed.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelInfoMessage extends BaseParam {

    private TypeInfo.SubChannelTreeInfo info;

    public ChannelInfoMessage(TypeInfo.SubChannelTreeInfo info) {
        this.info = info;
    }

    public TypeInfo.SubChannelTreeInfo getInfo() {
        return info;
    }
}

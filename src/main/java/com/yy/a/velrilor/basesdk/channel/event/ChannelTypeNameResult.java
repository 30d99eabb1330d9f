/*
 * Has the same fields and constructor as ChannelTypeNameMessage but is a separate class, so the
 * two can be told apart by type. getTypeInfo returns the stored ChannelInfo, and name has no
 * getter.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelTypeNameResult extends BaseParam {
    private TypeInfo.ChannelInfo typeInfo;
    private String name;
    public ChannelTypeNameResult(TypeInfo.ChannelInfo typeInfo, String name) {
        this.typeInfo = typeInfo;
        this.name = name;
    }

    public TypeInfo.ChannelInfo getTypeInfo() {
        return typeInfo;
    }
}

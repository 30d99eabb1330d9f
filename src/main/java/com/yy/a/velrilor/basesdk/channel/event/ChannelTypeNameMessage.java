/*
 * Holds a TypeInfo.ChannelInfo and a name, both private and set once by the constructor. Only the
 * ChannelInfo is exposed, through getTypeInfo.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelTypeNameMessage extends BaseParam {
    private TypeInfo.ChannelInfo typeInfo;
    private String name;
    public ChannelTypeNameMessage(TypeInfo.ChannelInfo typeInfo, String name) {
        this.typeInfo = typeInfo;
        this.name = name;
    }

    public TypeInfo.ChannelInfo getTypeInfo() {
        return typeInfo;
    }
}

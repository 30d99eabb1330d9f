/*
 * Pairs a uid with one TypeInfo.ChannelUserInfo, which the annotations mark nullable. A caller
 * must check user before reading from it.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelUserMessage extends BaseParam {

    @androidx.annotation.NonNull
    public long uid;
    @androidx.annotation.Nullable
    public TypeInfo.ChannelUserInfo user;

    public ChannelUserMessage(long uid, @androidx.annotation.Nullable TypeInfo.ChannelUserInfo user) {
        this.uid = uid;
        this.user = user;
    }

}

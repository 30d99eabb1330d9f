/*
 * Carries a single int code in a public field.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelIntRequest extends BaseParam {
    public int code ;
    public ChannelIntRequest( int code) {
        this.code = code;
    }
}

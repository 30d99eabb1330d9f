/*
 * Holds an int start and end, stored as given with no check of their order.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelIntPairMessage extends BaseParam {
    public int start ;
    public int end ;
    public ChannelIntPairMessage( int start, int end) {
        this.start = start;
        this.end = end;
    }
}

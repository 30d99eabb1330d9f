/*
 * Pairs a long uid with an int mode, both public and set by the constructor.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelLongIntRequest extends BaseParam {
    public  long uid ;
    public  int mode ;
    public ChannelLongIntRequest( long uid, int mode) {
        this.uid = uid;
        this.mode = mode;
    }
}

/*
 * Event carrying one PkShowEvent together with an index number.
 */
package com.yy.a.velrilor.basesdk.pk.channelshow;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelShowMessage extends BaseParam {

    public PkShowEvent data;
    public int index;
}

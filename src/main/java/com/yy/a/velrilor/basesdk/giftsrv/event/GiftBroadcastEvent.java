/*
 * Wraps one GiftBroInfo as an event parameter, exposing the broadcast data as a public field set
 * in the constructor.
 */
package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;

public class GiftBroadcastEvent extends BaseParam {
    public GiftBroInfo broadcastInfo; //广播中携带的消息数据
    public GiftBroadcastEvent(GiftBroInfo broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
    }
}

/*
 * Event carrying room, receiver and gift ids as public fields set by its constructor.
 */
package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class IdsEvent extends BaseParam {

    public long roomId;
    public long toId;
    public long giftId;

    public IdsEvent(long roomId, long toId, long giftId) {
        this.roomId = roomId;
        this.toId = toId;
        this.giftId = giftId;
    }
}

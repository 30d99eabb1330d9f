/*
 * Event payload recording which gift id was sent and how many, both set by the constructor.
 */
package com.yy.a.velrilor.basesdk.mimi.fastgift.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftSentEvent extends BaseParam {
    public String giftId;
    public long count;

    public GiftSentEvent(String giftId, long count) {
        this.giftId = giftId;
        this.count = count;
    }
}

package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of sending an activity gift.
 */
public class PkGiftEvent extends BaseParam {
    public long resCode;
    public long actId;
    public long sendUid;
    public long recvUid;
    public long giftType;

    public PkGiftEvent(long resCode, long actId, long sendUid, long recvUid, long giftType) {
        this.resCode = resCode;
        this.actId = actId;
        this.sendUid = sendUid;
        this.recvUid = recvUid;
        this.giftType = giftType;
    }
}

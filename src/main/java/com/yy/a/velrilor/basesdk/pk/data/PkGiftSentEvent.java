package com.yy.a.velrilor.basesdk.pk.data;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * A gift was sent to an anchor in a PK.
 */
public class PkGiftSentEvent extends BaseParam {
    public long senderUid;
    public long anchorUid;
    public long mode;

    public PkGiftSentEvent(long senderUid, long anchorUid, long mode) {
        this.senderUid = senderUid;
        this.anchorUid = anchorUid;
        this.mode = mode;
    }
}

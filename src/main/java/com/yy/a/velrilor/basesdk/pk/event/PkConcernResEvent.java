package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of a follow request.
 */
public class PkConcernResEvent extends BaseParam {
    public long fromUid;
    public long toUid;
    public long resCode;

    public PkConcernResEvent(long fromUid, long toUid, long resCode) {
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.resCode = resCode;
    }
}

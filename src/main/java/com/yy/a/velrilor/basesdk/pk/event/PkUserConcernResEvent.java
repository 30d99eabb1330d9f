package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Whether the user follows an anchor.
 */
public class PkUserConcernResEvent extends BaseParam {
    public long fromUid;
    public long toUid;
    public long resCode;

    public PkUserConcernResEvent(long fromUid, long toUid, long resCode) {
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.resCode = resCode;
    }
}

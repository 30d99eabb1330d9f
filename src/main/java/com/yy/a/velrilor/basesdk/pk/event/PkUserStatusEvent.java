package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Follow status of an anchor and its fan count.
 */
public class PkUserStatusEvent extends BaseParam {
    public long uid;
    public int status;
    public int fansCount;

    public PkUserStatusEvent(long uid, int status, int fansCount) {
        this.uid = uid;
        this.status = status;
        this.fansCount = fansCount;
    }
}

package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Uid of the anchor shown in the big video of a multi-PK room.
 */
public class BigVideoUidEvent extends BaseParam {
    public long uid;

    public BigVideoUidEvent(long uid) {
        this.uid = uid;
    }
}

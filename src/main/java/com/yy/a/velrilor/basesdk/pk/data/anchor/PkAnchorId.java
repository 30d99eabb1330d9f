/*
 * Wraps one anchor uid in a BaseParam; the uid is fixed at construction and exposed only through a
 * getter.
 */
package com.yy.a.velrilor.basesdk.pk.data.anchor;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkAnchorId extends BaseParam {
    private long uid;

    public PkAnchorId(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}

/*
 * Event parameter pairing a uid with a count; both fields are final, fixed at construction.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UidCount extends BaseParam {
    public final long uid;
    public final int count;

    public UidCount(long uid, int count) {
        this.uid = uid;
        this.count = count;
    }
}

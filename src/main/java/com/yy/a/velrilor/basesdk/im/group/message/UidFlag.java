/*
 * Event parameter pairing a uid with a boolean flag, both public and mutable.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UidFlag extends BaseParam {
    public long uid;
    public boolean flag;

    public UidFlag(long uid, boolean flag) {
        this.uid = uid;
        this.flag = flag;
    }
}

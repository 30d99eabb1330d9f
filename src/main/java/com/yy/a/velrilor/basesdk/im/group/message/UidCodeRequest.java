/*
 * Event parameter pairing a uid with an int code, both public and mutable after construction.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UidCodeRequest extends BaseParam {
    public long uid;
    public int code;

    public UidCodeRequest(long uid, int code) {
        this.uid = uid;
        this.code = code;
    }
}

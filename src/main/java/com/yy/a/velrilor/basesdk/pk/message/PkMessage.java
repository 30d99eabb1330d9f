package com.yy.a.velrilor.basesdk.pk.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Request to upload the logs of a user.
 */
public class PkMessage extends BaseParam {
    public long uid;
    public String data;

    public PkMessage(long uid, String data) {
        this.uid = uid;
        this.data = data;
    }
}

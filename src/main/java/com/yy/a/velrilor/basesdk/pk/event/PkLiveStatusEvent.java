package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Upload-record message for an anchor's live.
 */
public class PkLiveStatusEvent extends BaseParam {
    public long uid;
    public String json;

    public PkLiveStatusEvent(long uid, String json) {
        this.uid = uid;
        this.json = json;
    }
}

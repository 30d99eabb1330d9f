package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Answer to an anchor's seat change in a multi-PK room.
 */
public class MultiPkPositionEvent extends BaseParam {
    public long uid;
    public int position;
    public int resCode;
    public String json;
    public int positionType;

    public MultiPkPositionEvent(long uid, int position, int resCode, String json, int positionType) {
        this.uid = uid;
        this.position = position;
        this.resCode = resCode;
        this.json = json;
        this.positionType = positionType;
    }
}

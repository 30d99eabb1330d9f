/*
 * Payload carrying one StarInfo and an int mode, separate from the inherited type field; until set
 * they are null and 0.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class StarParam extends BaseParam {
    public int mode;
    public StarInfo star;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStar(StarInfo star) {
        this.star = star;
    }
}

package com.yy.a.velrilor.basesdk.pk.data.combat;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * All four values are stored unchecked. Nothing enforces startTime before endTime.
 */
public class PkTimeWindow extends BaseParam {
    public long uid;
    public long startTime;
    public long endTime;
    public long lastTime;

    public PkTimeWindow(long uid, long startTime, long endTime, long lastTime) {
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastTime = lastTime;
    }
}

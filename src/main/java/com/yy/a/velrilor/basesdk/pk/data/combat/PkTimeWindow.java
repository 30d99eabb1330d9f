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
    /**
     * The anchor the user picked to support in this window; 0 when none.
     */
    public long anchorUid;

    public PkTimeWindow(long uid, long startTime, long endTime, long lastTime) {
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastTime = lastTime;
    }
}

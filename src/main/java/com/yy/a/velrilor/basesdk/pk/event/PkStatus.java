package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkPlayerRecord;

/**
 * A revenue trigger record of a player.
 */
public class PkStatus extends BaseParam {
    public PkPlayerRecord record;
    public long uid;
    public long result;

    public PkStatus(PkPlayerRecord record) {
        this.record = record;
    }
}

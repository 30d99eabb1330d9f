/*
 * Event pairing a long timestamp with a MimiEffectCfg, both public and set by the constructor
 * without validation.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiEffectCfg;

public class MimiTimedEvent extends BaseParam {

    public long timestamp;
    public MimiEffectCfg config;

    public MimiTimedEvent(long timestamp, MimiEffectCfg config) {
        this.timestamp = timestamp;
        this.config = config;
    }
}

/*
 * Event wrapping a MimiBabyInfo config fixed at construction, held privately and exposed only
 * through getConfig, which returns the same reference.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;

public class MimiEffectEvent extends BaseParam {

    private MimiBabyInfo config;

    public MimiEffectEvent(MimiBabyInfo config) {
        this.config = config;
    }

    public MimiBabyInfo getConfig() {
        return config;
    }
}

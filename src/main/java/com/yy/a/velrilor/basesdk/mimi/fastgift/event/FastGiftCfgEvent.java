/*
 * Event payload carrying one fast-gift config, held by reference and returned unchanged by getCfg.
 */
package com.yy.a.velrilor.basesdk.mimi.fastgift.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiFastGiftCfg;

public class FastGiftCfgEvent extends BaseParam {
    private MimiFastGiftCfg cfg;

    public FastGiftCfgEvent(MimiFastGiftCfg cfg) {
        this.cfg = cfg;
    }

    public MimiFastGiftCfg getCfg() {
        return cfg;
    }
}

/*
 * Event carrying a room's counter snapshot, fixed at construction and read back through
 * getCounters().
 */
package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.a.velrilor.basesdk.ent.bean.EntCounters;
import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 娱乐服的计数通知
 */
public class CountersEvent extends BaseParam {
    private EntCounters counters;

    public CountersEvent(EntCounters counters) {
        this.counters = counters;
    }

    public EntCounters getCounters() {
        return counters;
    }
}

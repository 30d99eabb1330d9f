/*
 * Carries a single int count in a BaseParam, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.im.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CountEvent extends BaseParam {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}

/*
 * Event payload carrying one public int count, set at construction and writable afterwards.
 */
package com.yy.app.velrilor.basesdk.data.params;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CountParam extends BaseParam {
    public int count;

    public CountParam(int count) {
        this.count = count;
    }
}

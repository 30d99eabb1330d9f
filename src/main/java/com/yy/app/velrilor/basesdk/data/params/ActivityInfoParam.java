/*
 * Wraps an ActivityInfo as a BaseParam event payload; getInfo returns the reference as given,
 * possibly null.
 */
package com.yy.app.velrilor.basesdk.data.params;

import com.yy.app.velrilor.basesdk.data.ActivityInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ActivityInfoParam extends BaseParam {

    private ActivityInfo info;

    public ActivityInfoParam(ActivityInfo info) {
        this.info = info;
    }

    public ActivityInfo getInfo() {
        return info;
    }
}

/*
 * Event wrapping one MimiPkBaseInfoBean in the public field act, stored as passed in.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;

public class MimiActEvent extends BaseParam {
    public MimiPkBaseInfoBean act;

    public MimiActEvent(MimiPkBaseInfoBean act) {
        this.act = act;
    }
}

/*
 * Event carrying two MimiHonorInfoBean values in constructor argument order; neither is checked
 * for null.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiHonorInfoBean;

public class MimiPairEvent extends BaseParam {
    public MimiHonorInfoBean first;
    public MimiHonorInfoBean second;

    public MimiPairEvent(MimiHonorInfoBean first, MimiHonorInfoBean second) {
        this.first = first;
        this.second = second;
    }
}

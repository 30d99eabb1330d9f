package com.yy.a.velrilor.basesdk.pay;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Pay component: receives the pay results posted on the bus.
 */
public interface PayApi {
    void onResult(BaseParam baseParam);
}

/*
 * Event that wraps one pay order info object, which is held by reference.
 */
package com.yy.a.velrilor.basesdk.pay.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;

public class PayOrderEvent extends BaseParam {
    public YYPayOrderInfo orderInfo;

    public PayOrderEvent(YYPayOrderInfo info) {
        this.orderInfo = info;
    }
}

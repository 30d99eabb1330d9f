package com.duowan.mobile.yypay;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;

/** An order state answer: read as the charge server's order status and told to the listener. */
class PayQueryResultRunnable implements Runnable {
    private final YYPayService owner;
    private final QueryResult result;

    PayQueryResultRunnable(YYPayService$1 handler, QueryResult result) {
        this.owner = handler.owner;
        this.result = result;
    }

    @Override
    public void run() {
        QueryOrderStatusInfo info = null;
        if (result.result == ResultCode.Success && result.content != null) {
            try {
                info = new Gson().fromJson(result.content, QueryOrderStatusInfo.class);
            } catch (JsonParseException e) {
                Logger.error(this, "YYPayService: order status of %s unreadable: %s", result.key, e);
            }
        }
        if (info == null) {
            owner.listener.onOrderStatusFailed(result.key);
        } else {
            owner.listener.onOrderStatus(result.key, info.finish, info.code);
        }
    }
}

package com.duowan.mobile.yypay;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.pay.http.resp.MyBalanceResponse;

/** A balance answer: read as the pay server's reply (code 0 with the balances) and told to the listener. */
class VipQueryResultRunnable implements Runnable {
    private final VipRecharge owner;
    private final QueryResult result;

    VipQueryResultRunnable(VipRecharge$1 handler, QueryResult result) {
        this.owner = handler.owner;
        this.result = result;
    }

    @Override
    public void run() {
        HttpResponse<MyBalanceResponse> reply = null;
        if (result.result == ResultCode.Success && result.content != null) {
            try {
                reply = new Gson().fromJson(result.content, new TypeToken<HttpResponse<MyBalanceResponse>>() { }.getType());
            } catch (JsonParseException e) {
                Logger.error(this, "VipRecharge: balance unreadable: %s", e);
            }
        }
        if (reply == null || reply.getCode() != 0 || reply.getData() == null) {
            owner.listener.onBalanceFailed();
        } else {
            owner.listener.onBalance(reply.getData());
        }
    }
}

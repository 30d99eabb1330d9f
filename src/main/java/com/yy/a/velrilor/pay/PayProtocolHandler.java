/*
 * Listens for service data, claims packets with one uri, and parses each into a PayResponse. Its
 * amount field selects the handler: a charge-currency list read from the expand JSON, or order
 * info copied into YYPayOrderInfo. Each handler wraps its result in an event and passes it to the
 * PayCallback given at construction, which PayModule forwards on.
 */
package com.yy.a.velrilor.pay;

import com.google.gson.reflect.TypeToken;
import com.yy.a.velrilor.basesdk.pay.bean.ChargeCurrencyInfo;
import com.yy.a.velrilor.basesdk.pay.event.ChargeCurrencyEvent;
import com.yy.a.velrilor.basesdk.pay.event.PayOrderEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pay.charge.PayResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProtocolHandler implements ServiceDataListener {

    PayCallback callback;


    public PayProtocolHandler(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onData(int rescode, int uri, byte[] data) {
        // Any other uri returns false, meaning the packet is not handled here. A matching packet
        // returns true even when dispatch ignores its command.
        if (uri == -254742173) {
            PayResponse payResponse = new PayResponse(data);

            dispatch(payResponse.amount, payResponse);
            return true;
        }
        return false;
    }

    private void dispatch(int cmd, PayResponse payResponse) {
        switch (cmd) {
            case 2021:
                onChargeCurrencyList(payResponse.expand);
                break;
            case 2022:
                onOrderInfo(payResponse);
                break;
            default:
                break;
        }
    }

    /**
     * A result of 1, as in {"result":1,"confList":[...]}, gives a success event carrying the
     * parsed list. Any other or missing result gives a failure event with a null list. A
     * JSONException is only logged, and no event is sent.
     */
    private void onChargeCurrencyList(String expand) {
        List<ChargeCurrencyInfo> infoList = new ArrayList<>();
        try {
            JSONObject exObj = new JSONObject(expand);
            int result = exObj.optInt("result", 0);
            infoList = JsonUtils.fromJson(exObj.optString("confList"), new TypeToken<List<ChargeCurrencyInfo>>() {
            });

            ChargeCurrencyEvent event;
            if (result == 1) {
                event = new ChargeCurrencyEvent(true, infoList);
            } else {
                event = new ChargeCurrencyEvent(false, null);
            }

            callback.onResult(event);

        } catch (JSONException e) {
            Logger.info(this, e);
        }
    }

    private void onOrderInfo(PayResponse payResponse) {
        YYPayOrderInfo payOrderInfo = new YYPayOrderInfo();
        payOrderInfo.result = payResponse.resultCode;
        payOrderInfo.cmd = payResponse.amount;
        payOrderInfo.appId = payResponse.currencyType;
        payOrderInfo.jsonMsg = payResponse.expand;
        // code is fixed at 200. cmd repeats amount, which is always 2022 on this path.
        payOrderInfo.code = 200;
        payOrderInfo.uri = payResponse.getType();
        payOrderInfo.version = payResponse.status;

        PayOrderEvent orderEvent = new PayOrderEvent(payOrderInfo);
        callback.onResult(orderEvent);

    }


}

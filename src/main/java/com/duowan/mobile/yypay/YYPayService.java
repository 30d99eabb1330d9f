package com.duowan.mobile.yypay;

import android.net.Uri;
import android.os.Looper;

import com.duowan.mobile.http.HttpClient;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.udbauth.AuthSDK;

/**
 * The older pay service: a recharge order's state is asked of the charge server
 * (charge/q_order_status, as the pay repository asks) over the older HTTP client; the answer
 * (message 2, keyed by the order id) is read by PayQueryResultRunnable, which tells the listener.
 */
public class YYPayService {

    public interface OrderStatusListener {
        void onOrderStatus(String orderId, boolean finished, int code);

        void onOrderStatusFailed(String orderId);
    }

    final OrderStatusListener listener;
    private final YYPayService$1 handler = new YYPayService$1(this, Looper.getMainLooper());

    public YYPayService(OrderStatusListener listener) {
        this.listener = listener;
    }

    public void queryOrderStatus(String orderId) {
        AppConfig config = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        String url = config.getChargeBaseUrl() + "charge/q_order_status?orderId=" + Uri.encode(orderId)
                + "&ticket=" + Uri.encode(AuthSDK.d("YOUR_AUTH_APP_ID"));
        HttpClient.query(handler, url, orderId, orderId, url);
    }
}

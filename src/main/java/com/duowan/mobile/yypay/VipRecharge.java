package com.duowan.mobile.yypay;

import android.net.Uri;
import android.os.Looper;

import com.duowan.mobile.http.HttpClient;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.udbauth.AuthSDK;

/**
 * The older VIP recharge: the account's balances are asked of the pay server
 * (person/p_account_json, as the pay module's balance request) over the older HTTP client; the
 * answer (message 2) is read by VipQueryResultRunnable, which tells the listener.
 */
public class VipRecharge {

    public interface BalanceListener {
        /** The balances by currency, as the pay server names them. */
        void onBalance(com.yy.a.velrilor.pay.http.resp.MyBalanceResponse balance);

        void onBalanceFailed();
    }

    final BalanceListener listener;
    private final VipRecharge$1 handler = new VipRecharge$1(this, Looper.getMainLooper());

    public VipRecharge(BalanceListener listener) {
        this.listener = listener;
    }

    public void queryBalance() {
        AppConfig config = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        String url = config.getToken() + "person/p_account_json?withPeriodAccount=true&ticket="
                + Uri.encode(AuthSDK.d("YOUR_AUTH_APP_ID"));
        HttpClient.query(handler, url, "balance", null, url);
    }
}

package com.yy.appmodel;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

/**
 * The older screens' pay model (pay model, network manager), through the app's pay components.
 */
public class PayModel {

    /**
     * The user is back from a recharge page: the balances are read again from the pay component
     * (as the main version's wallet does on coming back from the charge page), and the YB balance
     * is told to the balance listeners.
     */
    public void notifyRechargeReturned() {
        PkPayService payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        if (payService == null) {
            return;
        }
        payService.queryPayMap(new ErrorAwareCallback<Map<String, Double>>() {
            @Override
            public void onSuccess(Map<String, Double> balances) {
                Double yb = balances.get("balance_yb");
                if (yb != null) {
                    CallbackRegistry.INSTANCE.getCallback(PayCallback.PayYbQueryAckCallback.class).onPayYbQueryAck(yb);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.error(this, "balance after recharge: %d %s", code, message);
            }
        });
    }

    /** The YB balance, asked of the pay component and told to the balance listeners. */
    public void queryYbBalance() {
        notifyRechargeReturned();
    }
}

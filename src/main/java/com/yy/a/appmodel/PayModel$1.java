/*
 * Turns numbered pay-service messages into calls on the pay callbacks fetched from
 * CallbackRegistry. The @OnMessage number picks the handler: 1 is the product list, 2 the balance,
 * 3 recharge and 4 order verify. A code of 1 counts as success. Balance and product-list replies
 * reach their callbacks only on that code. Recharge and verify replies are passed on with whatever
 * code arrives, and then logged.
 */
package com.yy.a.appmodel;

import android.os.Looper;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;

import java.util.ArrayList;
import java.util.List;

class PayModel$1 extends ServiceHandler {
    final PayModel payModel;

    PayModel$1(PayModel payModel, Looper x0) {
        super(x0);
        this.payModel = payModel;
    }

    @OnMessage(message=2)
    public void onBalance(int code, int uid, double balance, String statusMsg) {
        Logger.verbose(this, "onBalance code: %d, uid: %d, balance: %f, statusMsg: %s", new Object[]{Integer.valueOf(code), Integer.valueOf(uid), Double.valueOf(balance), statusMsg});
        // A balance reply for any uid other than the logged-in account's is dropped without a log
        // line, as is any reply whose code is not 1.
        if ((uid == AccountModel.getInstance().getUid()) &&
                (code == 1)) {
            ((PayCallback.PayYbQueryAckCallback)CallbackRegistry.INSTANCE.getCallback(PayCallback.PayYbQueryAckCallback.class)).onPayYbQueryAck(balance);
        }
    }

    @OnMessage(message=3)
    public void onRecharge(PayType payType, int code, String orderId, String payUrl, String statusMsg) {
        ((PayCallback.PayRechargeAckCallback)CallbackRegistry.INSTANCE.getCallback(PayCallback.PayRechargeAckCallback.class)).onPayRechargeAck(code, orderId, payUrl, statusMsg);
        Logger.verbose(this, "Jordan onRecharge code: %d, payType: %s, orderId: %s, payUrl: %s, statusMsg: %s", new Object[]{Integer.valueOf(code), payType, orderId, payUrl, statusMsg});
    }

    @OnMessage(message=4)
    public void onOrderVerify(int code, String orderId, String statusMsg) {
        ((PayCallback.PayOrderVerifyAckCallback)CallbackRegistry.INSTANCE.getCallback(PayCallback.PayOrderVerifyAckCallback.class)).onPayOrderVerifyAck(code, orderId);
        Logger.verbose(this, "Jordan onOrderVerify code: %d, orderId: %s, statusMsg: %s", new Object[]{Integer.valueOf(code), orderId, statusMsg});
    }

    @OnMessage(message=1)
    public void onProductList(int code, List list, String statusMsg) {
        // A null list is logged as size 0, so the size lookup cannot throw before the null check
        // below.
        Logger.verbose(this, "YYPay onProductList code: %d, ret size: %d, statusMsg: %s", new Object[]{Integer.valueOf(code), Integer.valueOf(list == null ? 0 : list.size()), statusMsg});
        if (code == 1) {
            if (list != null) {
                // The callback gets a new ArrayList holding the same elements, so it does not
                // share the list object passed into this handler.
                ArrayList productList = new ArrayList();
                productList.addAll(list);
                ((PayCallback.PayQueryProductListAckCallback)CallbackRegistry.INSTANCE.getCallback(PayCallback.PayQueryProductListAckCallback.class)).onPayQueryProductListAck(productList);
            } else {
                Logger.error(this, "product list is null.");
            }
        } else {
            // Any code other than 1 ends here, whether or not a list came with it.
            Logger.error(this, "error get product list, code" + code);
        }
    }
}

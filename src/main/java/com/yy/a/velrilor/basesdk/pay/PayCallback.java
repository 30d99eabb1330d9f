/*
 * Component contract for payment: balance changes are pushed in, rate and pay info are fetched
 * through error-aware callbacks, and orders are submitted with the user id, diamond count, product
 * and extra string fields.
 */
package com.yy.a.velrilor.basesdk.pay;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

public interface PayCallback extends Component {

    void onBalanceChanged(long balance, int pop);

    void onRateLoaded(int rate, ErrorAwareCallback<Double> callback);

    void onPayInfoLoaded(ErrorAwareCallback<BalanceBean> callback);

    void submitOrder(long uid, int diamond, String productId, String subject,
                     String attach,String userExt, String userIp, String recommendItem);

}

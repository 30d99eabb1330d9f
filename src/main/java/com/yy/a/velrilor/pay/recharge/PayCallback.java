/*
 * Receives payment outcomes from PayService: failures with codes and messages, WX pay parameters,
 * an Ali pay URL, or a page URL to open.
 */
package com.yy.a.velrilor.pay.recharge;

import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;

public interface PayCallback {
    void onPayFailed(final PayType payType, final int errorCode, final String errorMsg,  final String originMessage, final String message);
    void onWxPayParams(PayUtils.WxAppPayResult params);
    void onAliPayUrl(String url);
    void openPayPage(String url, PayType payType);
}

package com.yy.a.velrilor.basesdk.pk.bean.pay;

/**
 * Outcome of a pay order: pay type, code, order, product and message.
 */
public class PayOrderInfo {
    public PayType payType;
    public int code;
    public String orderId;
    public String productId;
    public String message;

    public PayOrderInfo(PayType payType, int code, String orderId, String productId, String message) {
        this.payType = payType;
        this.code = code;
        this.orderId = orderId;
        this.productId = productId;
        this.message = message;
    }
}

package com.yy.a.velrilor.basesdk.pk.bean.pay;

/**
 * Outcome of a payment: pay type, code, order, price and message.
 */
public class PayResult {
    public PayType payType;
    public int code;
    public String orderId;
    public String price;
    public String message;

    public PayResult(PayType payType, int code, String orderId, String price, String message) {
        this.payType = payType;
        this.code = code;
        this.orderId = orderId;
        this.price = price;
        this.message = message;
    }
}

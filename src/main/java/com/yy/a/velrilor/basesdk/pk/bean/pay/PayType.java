package com.yy.a.velrilor.basesdk.pk.bean.pay;

/**
 * A plain enum: renaming or reordering constants changes name() and ordinal() values.
 */
public enum PayType {

    /**
     * 支付宝APP支付
     */
    AliAppPay,

    /**
     * wx APP支付
     */
    WXAppPay,

    /**
     * yb 支付
     */
    YBPay;
}

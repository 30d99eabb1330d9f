/*
 * Lists the three currency kinds a recharge can be made in.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

/**
 * 充值币类型
 */
public enum ChargeCurrencyType {

    YYCoin,

    /**
     * 紫宝石
     */
    PurpleGem,

    /**
     * 红贝壳
     */
    RedShell;
}

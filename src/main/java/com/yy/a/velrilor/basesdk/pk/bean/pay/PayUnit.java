/*
 * Names the two currency units a price may be given in.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

public enum PayUnit {

    CNY,

    USD;
}

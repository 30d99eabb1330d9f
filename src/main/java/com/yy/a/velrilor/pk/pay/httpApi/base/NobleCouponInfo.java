package com.yy.a.velrilor.pk.pay.httpApi.base;

import androidx.annotation.Keep;

/**
 * The user's renewal coupons. The field name doubles as the JSON key.
 */
@Keep
public class NobleCouponInfo {
    private int sum;

    public int getSum() {
        return sum;
    }
}

package com.yy.a.velrilor.pk.pay.httpApi.response;

import androidx.annotation.Keep;

/**
 * One way of spending renewal coupons: how many, what it costs and what it adds. Field names
 * double as JSON keys; a missing number reads as 0.
 */
@Keep
public class UserCouponConsumeConfig {
    private int id;
    private int couponNum;
    private long price;
    private int offersPeriodCurrencyAmount;

    public int getId() {
        return id;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public long getPrice() {
        return price;
    }

    public int getOffersPeriodCurrencyAmount() {
        return offersPeriodCurrencyAmount;
    }
}

/*
 * Holds one entry of the list returned by getNoblePriceConfig. It is a plain bean with boxed
 * fields and getter and setter pairs. The fields form two parallel groups, one for opening and one
 * for renewing, and each group has a price, a bonus coupon count, a bonus currency type and a
 * bonus currency amount. A single effect-day count is shared by both groups. Any key missing from
 * the response leaves its field null, so callers must null-check before unboxing into primitives.
 */
package com.yy.a.velrilor.pk.pay.httpApi.response;

import androidx.annotation.Keep;

@Keep
public class NoblePriceInfo {
    private Integer id;
    private Integer nobleId;
    private Integer appid;
    /**
     * Prices are Long, while the counts and amounts are Integer, so callers must keep price
     * arithmetic in long.
     */
    private Long openPrice;
    private Integer couponId;
    /**
     * The open group (this field and the two below it) mirrors the renew group, which starts at
     * renewPresentCouponNum. Code that chooses open or renew must read from the matching group.
     */
    private Integer openPresentCouponNum;
    private Integer openPresentPeriodCurrencyType;
    private Integer openPresentPeriodCurrencyAmount;
    private Long renewPrice;
    private Integer renewPresentCouponNum;
    private Integer renewPresentPeriodCurrencyType;
    private Integer renewPresentPeriodCurrencyAmount;
    /**
     * One effect-day value covers the bonus currency of both the open group and the renew group.
     */
    private Integer presentPeriodCurrencyEffectDay;

    public Integer getId() {
        return id;
    }

    /**
     * The setters only assign the value, with no checks, so null or negative values are stored
     * exactly as given.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNobleId() {
        return nobleId;
    }

    public void setNobleId(Integer nobleId) {
        this.nobleId = nobleId;
    }

    public Integer getAppid() {
        return appid;
    }

    public void setAppid(Integer appid) {
        this.appid = appid;
    }

    public Long getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(Long openPrice) {
        this.openPrice = openPrice;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Integer getOpenPresentCouponNum() {
        return openPresentCouponNum;
    }

    public void setOpenPresentCouponNum(Integer openPresentCouponNum) {
        this.openPresentCouponNum = openPresentCouponNum;
    }

    public Integer getOpenPresentPeriodCurrencyType() {
        return openPresentPeriodCurrencyType;
    }

    public void setOpenPresentPeriodCurrencyType(Integer openPresentPeriodCurrencyType) {
        this.openPresentPeriodCurrencyType = openPresentPeriodCurrencyType;
    }

    public Integer getOpenPresentPeriodCurrencyAmount() {
        return openPresentPeriodCurrencyAmount;
    }

    public void setOpenPresentPeriodCurrencyAmount(Integer openPresentPeriodCurrencyAmount) {
        this.openPresentPeriodCurrencyAmount = openPresentPeriodCurrencyAmount;
    }

    public Long getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(Long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public Integer getRenewPresentCouponNum() {
        return renewPresentCouponNum;
    }

    public void setRenewPresentCouponNum(Integer renewPresentCouponNum) {
        this.renewPresentCouponNum = renewPresentCouponNum;
    }

    public Integer getRenewPresentPeriodCurrencyType() {
        return renewPresentPeriodCurrencyType;
    }

    public void setRenewPresentPeriodCurrencyType(Integer renewPresentPeriodCurrencyType) {
        this.renewPresentPeriodCurrencyType = renewPresentPeriodCurrencyType;
    }

    public Integer getRenewPresentPeriodCurrencyAmount() {
        return renewPresentPeriodCurrencyAmount;
    }

    public void setRenewPresentPeriodCurrencyAmount(Integer renewPresentPeriodCurrencyAmount) {
        this.renewPresentPeriodCurrencyAmount = renewPresentPeriodCurrencyAmount;
    }

    public Integer getPresentPeriodCurrencyEffectDay() {
        return presentPeriodCurrencyEffectDay;
    }

    public void setPresentPeriodCurrencyEffectDay(Integer presentPeriodCurrencyEffectDay) {
        this.presentPeriodCurrencyEffectDay = presentPeriodCurrencyEffectDay;
    }
}

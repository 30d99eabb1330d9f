/*
 * Holds the result of getUserNobleInfo, the user's current noble state. NoblePageManager reads
 * nobleStatus and nobleInfo in initNoblePageStates. A status of 0 or 3 marks every page as open.
 * Any other status uses nobleInfo's title id to rank each level as owned, renewable or upgradable.
 */
package com.yy.a.velrilor.pk.pay.httpApi.response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.pk.pay.httpApi.base.NobleCouponInfo;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.base.VirtCurrencyVoucherInfo;

@Keep
public class UserNobleInfo {
    /**
     * Must be non-null whenever nobleStatus is neither 0 nor 3, because NoblePageManager then
     * reads its title id.
     */
    private NobleInfo nobleInfo;
    private NobleCouponInfo nobleCouponInfo;
    /**
     * Its type declares no members.
     */
    private VirtCurrencyVoucherInfo virtCurrencyVoucherInfo;

    /**
     * Must be present before initNoblePageStates runs, because it is unboxed there for an int
     * comparison.
     */
    private Integer nobleStatus;
    private Integer nobleMaxMonth;

    public VirtCurrencyVoucherInfo getVirtCurrencyVoucherInfo() {
        return virtCurrencyVoucherInfo;
    }

    public void setVirtCurrencyVoucherInfo(VirtCurrencyVoucherInfo virtCurrencyVoucherInfo) {
        this.virtCurrencyVoucherInfo = virtCurrencyVoucherInfo;
    }

    public NobleCouponInfo getNobleCouponInfo() {
        return nobleCouponInfo;
    }

    public void setNobleCouponInfo(NobleCouponInfo nobleCouponInfo) {
        this.nobleCouponInfo = nobleCouponInfo;
    }

    public Integer getNobleStatus() {
        return nobleStatus;
    }

    public void setNobleStatus(Integer nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public Integer getNobleMaxMonth() {
        return nobleMaxMonth;
    }

    public void setNobleMaxMonth(Integer nobleMaxMonth) {
        this.nobleMaxMonth = nobleMaxMonth;
    }

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleInfo = nobleInfo;
    }
}

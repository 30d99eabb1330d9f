/*
 * Gson-mapped charge option built on the shared product base. Plain getters and setters expose the
 * product and channel ids, charge rate, activity flag, name, source and destination amounts, and
 * offer type, rate and tip text. Only the offers-currency flag carries an explicit JSON name, so
 * the other fields bind by their Java names. The price that the product base asks for is derived
 * from the source amount.
 */
package com.yy.a.velrilor.basesdk.pay.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductBase;

@Keep
public class ChargeCurrencyInfo extends ProductBase {

    /**
     * Renaming this field is safe because of its annotation, but renaming any other field changes
     * the JSON key it reads.
     */
    @SerializedName("offers_currency_same")
    private boolean mOffersCurrencySame;
    private String productId;
    private int cid;
    private int chargeRate;
    private boolean hasAct;
    private String name;
    private int srcAmount;
    private int destAmount;
    private int offersType;
    private int offersRate;
    private String offersTips;//优惠文案


    @Override
    public String getPrice() {
        // Concatenation turns srcAmount 600 into "600"; an unset amount gives "0", never null.
        return srcAmount + "";
    }

    public String getOffersTips() {
        return offersTips;
    }

    public void setOffersTips(String offersTips) {
        this.offersTips = offersTips;
    }


    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(int chargeRate) {
        this.chargeRate = chargeRate;
    }

    public boolean isHasAct() {
        return hasAct;
    }

    public void setHasAct(boolean hasAct) {
        this.hasAct = hasAct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSrcAmount() {
        return srcAmount;
    }


    public int getDestAmount() {
        return destAmount;
    }

    public void setDestAmount(int destAmount) {
        this.destAmount = destAmount;
    }

    public void setSrcAmount(int srcAmount) {
        this.srcAmount = srcAmount;
    }

    public int getOffersType() {
        return offersType;
    }

    public void setOffersType(int offersType) {
        this.offersType = offersType;
    }

    public int getOffersRate() {
        return offersRate;
    }

    public void setOffersRate(int offersRate) {
        this.offersRate = offersRate;
    }

    public boolean isOffersCurrencySame() {
        return mOffersCurrencySame;
    }

    public void setOffersCurrencySame(boolean offersCurrencySame) {
        mOffersCurrencySame = offersCurrencySame;
    }
}

/*
 * Holds one row of gift statistics read from JSON: low-priced and high-priced counts, total count,
 * gift id, name and price, the month and the sender uid. Gson maps each field from its snake_case
 * key, and the class has only getters and setters.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GiftTendencyDataBean {

    /**
     * The JSON keys are the snake_case names given here, so renaming a Java field keeps the
     * mapping; a key missing from the JSON leaves its field at 0 or null.
     */
    @SerializedName("cheap_prop_count")
    private int cheapPropCount; //低价礼物数量

    @SerializedName("expensive_prop_count")
    private int expensivePropCount; //高价礼物数量

    @SerializedName("month")
    private String month; //月份

    @SerializedName("prop_count")
    private int propCount; //礼物总数

    @SerializedName("prop_id")
    private int propId; //礼物id

    @SerializedName("prop_name")
    private String propName;    //礼物名称

    @SerializedName("prop_price")
    private int propPrice;   //礼物价格

    /**
     * The uid is an int, so Gson can read it only when the JSON number fits in int range.
     */
    @SerializedName("sender_uid")
    private int senderUid;   //送礼物用户的uid

    public int getCheapPropCount() {
        return cheapPropCount;
    }

    public void setCheapPropCount(int cheapPropCount) {
        this.cheapPropCount = cheapPropCount;
    }

    public int getExpensivePropCount() {
        return expensivePropCount;
    }

    public void setExpensivePropCount(int expensivePropCount) {
        this.expensivePropCount = expensivePropCount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getPropCount() {
        return propCount;
    }

    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    public int getPropId() {
        return propId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }
}

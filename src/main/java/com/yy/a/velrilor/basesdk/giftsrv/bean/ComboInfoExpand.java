/*
 * Holds the combo part of a gift broadcast's expand JSON, which Gson fills through the
 * @SerializedName keys, while @Keep stops shrinking from removing or renaming the fields those
 * keys map to. GiftExpand.initData creates one and calls initData on it to get a default combo.
 * GiftBroInfo.isAvailable returns false unless this object is present.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ComboInfoExpand {
    //需要的连击数，达到后广播到全频道
    @SerializedName("needComboHitsToBroadcastAllSid")
    public long needComboHitsToBroadcastAllSid;
    //需要的礼物总价值，达到后广播到全频道
    @SerializedName("needVirtPriceSumToBroadcastAllSid")
    public long needVirtPriceSumToBroadcastAllSid;
    //是否结束连击
    @SerializedName("isFinishCombo")
    public String isFinishCombo;
    //连击数量
    @SerializedName("comboHits")
    public long comboHits;
    //两次送礼物连击之间的时间间隔
    @SerializedName("intervalTime")
    public long intervalTime;

    public long getNeedComboHitsToBroadcastAllSid() {
        return needComboHitsToBroadcastAllSid;
    }

    public void setNeedComboHitsToBroadcastAllSid(long needComboHitsToBroadcastAllSid) {
        this.needComboHitsToBroadcastAllSid = needComboHitsToBroadcastAllSid;
    }

    public long getNeedVirtPriceSumToBroadcastAllSid() {
        return needVirtPriceSumToBroadcastAllSid;
    }

    public void setNeedVirtPriceSumToBroadcastAllSid(long needVirtPriceSumToBroadcastAllSid) {
        this.needVirtPriceSumToBroadcastAllSid = needVirtPriceSumToBroadcastAllSid;
    }

    public String getIsFinishCombo() {
        return isFinishCombo;
    }

    public void setIsFinishCombo(String isFinishCombo) {
        this.isFinishCombo = isFinishCombo;
    }

    public long getComboHits() {
        return comboHits;
    }

    public void setComboHits(long comboHits) {
        this.comboHits = comboHits;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString() {
        return "ComboInfoExpedn{" +
                "needComboHitsToBroadcastAllSid=" + needComboHitsToBroadcastAllSid +
                ", needVirtPriceSumToBroadcastAllSid=" + needVirtPriceSumToBroadcastAllSid +
                ", isFinishCombo='" + isFinishCombo + '\'' +
                ", comboHits=" + comboHits +
                ", intervalTime=" + intervalTime +
                '}';
    }

    /**
     * Sets every field to a fixed default: both broadcast thresholds 0, isFinishCombo the text
     * "true", one hit and an interval of -1. It overwrites any values Gson parsed, so it suits
     * only an object built locally.
     */
    public void initData() {
        setNeedComboHitsToBroadcastAllSid(0);
        setNeedVirtPriceSumToBroadcastAllSid(0);
        // The flag is a String, so the value is the text "true" and readers must compare strings,
        // not booleans.
        setIsFinishCombo("true");
        setComboHits(1);
        setIntervalTime(-1);
    }
}

/*
 * Holds the sender part of a PK expand, filled by Gson from the keys in @SerializedName: VIP flag
 * and level as strings, PK value, noble id and avatar URL. PkInfoExpand.initData calls initData
 * here to set zero defaults on a locally built object.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SenderExpand {
    //会员
    @SerializedName("vip")
    public String vip;
    //会员等级
    @SerializedName("viplevel")
    public String vipLevel;
    //pk值
    @SerializedName("pkvalue")
    public long pkValue;
    //贵族id
    @SerializedName("nobleId")
    public long nobleId;
    //送礼者头像
    @SerializedName("senderAvatarUrl")
    public String senderAvatarUrl;
    /**
     * vip and vipLevel are Strings, so callers compare or parse text rather than numbers.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getPkValue() {
        return pkValue;
    }

    public void setPkValue(long pkValue) {
        this.pkValue = pkValue;
    }

    public long getNobleId() {
        return nobleId;
    }

    public void setNobleId(long nobleId) {
        this.nobleId = nobleId;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    @Override
    public String toString() {
        return "SenderExpand{" +
                "vip='" + vip + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", pkValue='" + pkValue + '\'' +
                ", nobleId=" + nobleId +
                '}';
    }

    /**
     * Sets vip and vipLevel to the text "0", pkValue and nobleId to 0 and the avatar URL to an
     * empty string, overwriting earlier values.
     */
    public void initData() {
        setVip("0");
        setVipLevel("0");
        setPkValue(0);
        setNobleId(0);
        setSenderAvatarUrl("");
    }
}

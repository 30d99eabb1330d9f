/*
 * Models the parsed expand JSON of a gift broadcast, grouping PK info, client type, play type and
 * combo info under the keys in @SerializedName. GiftBroInfo fills it through Gson. initData
 * instead builds a default tree by creating PkInfoExpand and ComboInfoExpand and calling their own
 * initData.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GiftExpand {
    //PK相关
    @SerializedName("pkinfo")
    public PkInfoExpand pkInfo;
    @SerializedName("clienttype")
    public String clientType;
    //玩法类型
    @SerializedName("playType")
    public int playType;
    //连击相关
    @SerializedName("comboInfo")
    public ComboInfoExpand comboInfo;

    public PkInfoExpand getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(PkInfoExpand pkInfo) {
        this.pkInfo = pkInfo;
    }

    public String getClienttype() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public ComboInfoExpand getComboInfo() {
        return comboInfo;
    }

    public void setComboInfo(ComboInfoExpand comboInfo) {
        this.comboInfo = comboInfo;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public String toString() {
        return "GiftExpand{" +
                "pkInfo=" + pkInfo +
                ", clientType='" + clientType + '\'' +
                ", playType=" + playType +
                ", comboInfo=" + comboInfo +
                '}';
    }

    /**
     * Replaces pkInfo and comboInfo with new default objects, discarding the earlier ones, and
     * sets clientType to "2"; playType is left unchanged.
     */
    public void initData() {
        pkInfo = new PkInfoExpand();
        //初始化
        pkInfo.initData();
        setClientType("2");
        comboInfo = new ComboInfoExpand();
        comboInfo.initData();
    }
}

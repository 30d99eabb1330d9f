/*
 * Gson model of a login reward reply: the uid it concerns, streak day and count, the service,
 * channel and client names, whether to show a prompt, and the page URLs to open. The class itself
 * carries no @Keep, so every field is kept on its own.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class LoginRewardInfo {

    //主播信息
    @Keep
    @SerializedName("uid")
    public long uid;

    //连续登陆天数
    @Keep
    @SerializedName("lastLoginDay")
    public int lastLoginDay;
    //连续登陆次数
    @Keep
    @SerializedName("currentTimes")
    public long currentTimes;
    //业务组件服务名称
    @Keep
    @SerializedName("componentServiceName")
    public String componentServiceName;
    //渠道名称
    @Keep
    @SerializedName("chanName")
    public String chanName;
    //端名称
    @Keep
    @SerializedName("clientName")
    public String clientName;

    //是否弹窗
    @Keep
    @SerializedName("shouldPrompt")
    public boolean shouldPrompt;

    /**
     * pageUrl and fullPageUrl arrive as separate keys and are stored side by side; neither is
     * built from the other here.
     */
    @Keep
    @SerializedName("pageUrl")
    public String pageUrl;

    @Keep
    @SerializedName("timestamp")
    public long timestamp;

    @Keep
    @SerializedName("sign")
    public String sign;

    @Keep
    @SerializedName("fullPageUrl")
    public String fullPageUrl;

    /**
     * Prints all eleven fields in declaration order; string values are quoted, so a null prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "LoginRewardInfo{" +
                "uid=" + uid +
                ", lastLoginDay=" + lastLoginDay +
                ", currentTimes=" + currentTimes +
                ", componentServiceName='" + componentServiceName + '\'' +
                ", chanName='" + chanName + '\'' +
                ", clientName='" + clientName + '\'' +
                ", shouldPrompt=" + shouldPrompt +
                ", pageUrl='" + pageUrl + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", fullPageUrl='" + fullPageUrl + '\'' +
                '}';
    }
}

/*
 * Fields of a pay order response, plus the PayType the order belongs to.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class YYPayOrderInfo {

    public int appId;
    public int cmd;
    public int code;
    public String jsonMsg;
    public int result;
    public int version;
    public long uri;
    @Expose(deserialize = false, serialize = false)
    public PayType payType;
}

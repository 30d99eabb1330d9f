/*
 * Gson-mapped record of one gift an anchor received, carrying the gift id, the sender's nick and
 * uid, and how many were sent.
 */
package com.yy.a.velrilor.basesdk.mobilelive.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AnchorReceiverGiftInfo {
    @SerializedName("gift_id") public int gift_id; // 礼物id
    @SerializedName("user_nick") public String send_user_nick;
    @SerializedName("send_uid") public long send_uid; // 发送礼物人的uid
    @SerializedName("gift_num") public long gift_num; // 礼物个数
}

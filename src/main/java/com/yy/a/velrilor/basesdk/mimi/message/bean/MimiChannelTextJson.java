/*
 * Gson-mapped payload of a mimi text; both string fields start empty, so a missing key leaves them
 * empty rather than null.
 */
package com.yy.a.velrilor.basesdk.mimi.message.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MimiChannelTextJson {

    @SerializedName("privilege_id")
    public String mPrivilegeId = "";

    @SerializedName("msg_type")
    public String mMsgType = "";

    @SerializedName("mimi_lv")
    public int mMimiLv;
}

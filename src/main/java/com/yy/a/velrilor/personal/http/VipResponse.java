/*
 * Gson-mapped VIP reply holding a status code and the vip_info object; @Keep preserves field names
 * for Gson.
 */
package com.yy.a.velrilor.personal.http;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;

@Keep
public class VipResponse {
    public int code;

    @SerializedName("vip_info")
    public UserVipInfo mUserVipInfo;
}

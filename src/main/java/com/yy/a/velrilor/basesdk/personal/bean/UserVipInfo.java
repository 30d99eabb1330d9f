/*
 * Gson-mapped VIP record for one user, with each field bound to its JSON key. The keys mix snake
 * case (is_vip) and camel case (vipGrade), so the annotations must stay in step with the server.
 * toString lists all five fields.
 */
package com.yy.a.velrilor.basesdk.personal.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserVipInfo {
    @SerializedName("uid")
    public long uid;

    @SerializedName("is_vip")
    public boolean isVip;

    @SerializedName("vipGrade")
    public int vipGrade;

    @SerializedName("score")
    public int score;

    @SerializedName("lianghao")
    public int lianghao;

    @Override
    public String toString() {
        return "UserVipInfo{" +
                "uid=" + uid +
                ", isVip=" + isVip +
                ", vipGrade=" + vipGrade +
                ", score=" + score +
                ", lianghao=" + lianghao +
                '}';
    }
}

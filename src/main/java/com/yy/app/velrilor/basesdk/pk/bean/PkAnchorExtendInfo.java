/*
 * Anchor details for PK. Sign-in state and sign-in days come from JSON, while uid, name, power and
 * armyName carry @Expose flags that turn off both reading and writing.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * PK 主播信息
 *
 */

public class PkAnchorExtendInfo {

    @SerializedName("state_sign_in")
    public int stateSignIn;
    @SerializedName("days_sign_in")
    public int daysSignIn;
    @Expose(serialize = false, deserialize = false)
    public long uid;
    @Expose(serialize = false, deserialize = false)
    public String name;
    @Expose(serialize = false, deserialize = false)
    public long power;
    @Expose(serialize = false, deserialize = false)
    public String armyName;

    public static class SubInfo {
    }

    public static class ExtraInfo {
    }

    @Override
    public String toString() {
        return "PkAnchorExtendInfoBean{" +
                "uid=" + uid +
                ", power=" + power +
                ", armyName='" + armyName + '\'' +
                ", name='" + name + '\'' +
                ", stateSignIn=" + stateSignIn +
                ", daysSignIn=" + daysSignIn +
                '}';
    }

}

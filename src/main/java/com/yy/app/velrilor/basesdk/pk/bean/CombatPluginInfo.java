/*
 * Gson target for a combat game block: it reads pk_id and remain_time into two longs and prints
 * both for logs.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class CombatPluginInfo {
    @SerializedName("pk_id")
    public long pkId;

    @SerializedName("remain_time")
    public long remainTime;

    @Override
    public String toString() {
        return "MultiPkCombatGameInfo{" +
            "pkId=" + pkId +
            ", remainTime=" + remainTime +
            '}';
    }
}

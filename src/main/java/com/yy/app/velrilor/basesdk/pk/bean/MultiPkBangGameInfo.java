/*
 * Gson target for a bang game's state: status, remaining seconds, mode, and the nested game_json
 * object parsed into Detail. toString prints Detail through its own toString, or null when
 * game_json was absent.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class MultiPkBangGameInfo {
    /**state*/
    @SerializedName("status")
    public int status;

    @SerializedName("remain_seconds")
    public int remainSeconds;

    @SerializedName("game_json")
    public Detail gameDetail;

    @SerializedName("mode")
    public int mode;

    /**
     * Holds the opuid and seconds keys of game_json; seconds is a long here, while remainSeconds
     * above is an int.
     */
    public static class Detail {
        @SerializedName("opuid")
        public long opUid;
        @SerializedName("seconds")
        public long seconds;

        @Override
        public String toString() {
            return "Detail{" +
                    "opUid=" + opUid +
                    ", seconds=" + seconds +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MultiPkBangGameInfo{" +
                "mode=" + mode +
                ", status=" + status +
                ", remainSeconds=" + remainSeconds +
                ", gameDetail=" + gameDetail +
                '}';
    }
}

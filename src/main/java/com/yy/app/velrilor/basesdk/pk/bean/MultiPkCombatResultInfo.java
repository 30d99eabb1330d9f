/*
 * Gson model of a finished multi-anchor PK: the pk id and time plus one Anchor per entry of
 * anchor_list, each with its nick, uid, support total and fans.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MultiPkCombatResultInfo {
    @SerializedName("pk_id")
    public long pkId;

    @SerializedName("pk_time")
    public long pkTime;

    @SerializedName("anchor_list")
    public List<Anchor> anchorList;

    @Keep
    public static class Anchor {
        @SerializedName("nick")
        public String nick;

        @SerializedName("uid")
        public long uid;

        @SerializedName("support")
        public long support;

        /**
         * The fans are read from the pk_list key, not from any fans key, and each entry becomes a
         * Fans with nick, uid and support.
         */
        @SerializedName("pk_list")
        public List<Fans> fansList;
    }

    @Keep
    public static class Fans {
        @SerializedName("nick")
        public String nick;

        @SerializedName("uid")
        public long uid;

        @SerializedName("support")
        public long support;
    }
}

/*
 * Gson model of one anchor's own guess-word result, holding res_code and anchor_uid, with a
 * toString that prints both values.
 */
package com.yy.a.velrilor.basesdk.pk.guess.state;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 某个主播自己的状况
 */
public class GuessWordAnchorState {
    /**
     * resCode stays 0 when res_code is missing from the JSON.
     */
    @SerializedName("res_code") public int resCode;
    @SerializedName("anchor_uid") public long anchorUid;

    @Override
    public String toString() {
        return "GuessWordAnchorState{" +
                "resCode=" + resCode +
                ", anchorUid=" + anchorUid +
                '}';
    }
}

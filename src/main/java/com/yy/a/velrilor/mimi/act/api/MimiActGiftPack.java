/*
 * Gson model for the activity status reply: a result code, a message text, and the activity
 * details with size, link, name and flags.
 */
package com.yy.a.velrilor.mimi.act.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MimiActGiftPack {

    public int result;

    /**
     * The JSON key "info" fills errMsg, while the "data" object fills the field named info.
     */
    @SerializedName("info")
    public String errMsg;

    @SerializedName("data")
    public ActInfo info;

    @Keep
    public static class ActInfo {

        public long uid;
        public int actId;
        public String actUrl;
        public int width;
        public int height;
        public String actName;
        public int popWin;
        public int obtained;
    }

}

/*
 * Payload that Gson serializes under the @SerializedName keys instead of the Java field names; the
 * constructor sets all six fields, and nothing in the class changes them afterwards.
 */
package com.yy.a.velrilor.pk.live.httpApi.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RequestHotLiveLimit {

    @SerializedName("__yyp_max__")
    int yypMax;
    @SerializedName("__yyp_min__")
    int yypMin;
    @SerializedName("channel_type")
    int channelType;
    @SerializedName("start")
    int start;
    @SerializedName("count")
    int count;
    /**
     * Because extend is typed Object, Gson serializes it according to the runtime type of whatever
     * is passed in, and by default leaves it out when it is null.
     */
    @SerializedName("extends")
    Object extend;

    public RequestHotLiveLimit(int yypMax, int yypMin, int channelType, int start, int count, Object extend) {
        this.yypMax = yypMax;
        this.yypMin = yypMin;
        this.channelType = channelType;
        this.start = start;
        this.count = count;
        this.extend = extend;
    }
}

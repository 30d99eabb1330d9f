/*
 * Gson target for a recommendation message. Only head_url is renamed, the other fields map by
 * their own names, and @Keep holds the class through shrinking.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.commbean.Target;

@Keep
public class RecommendMsgResponse {
    public Target target;
    public int code;
    public long ssid;
    public long sid;
    public String copywriter;
    public String nick;
    @SerializedName("head_url")
    public String headUrl;
    public int type;
}

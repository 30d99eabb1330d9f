/*
 * Holds the reply for an audience list query. parseAudienceList maps a JSON string onto
 * AudienceList, whose "UserArray" entries become AudienceBean records with image, nick, sign and
 * uid.
 */
package com.yy.a.velrilor.mobilelive.protol;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.service.protocol.ProtocolResponse;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import java.util.List;

public class PCS_LiveQueryAudienceListRes implements ProtocolResponse {
    public AudienceList audienceList;

    @Keep
    public static class AudienceList {
        @SerializedName("UserArray")
        public List<AudienceBean> audienceBeans;
    }

    @Keep
    public static class AudienceBean {
        @SerializedName("img")
        public String img;
        @SerializedName("nick")
        public String nick;
        public String sign;
        @SerializedName("uid")
        public long uid;
    }

    public void parseAudienceList(String json) {
        try {
            // If parsing throws, the exception is logged and swallowed, and audienceList keeps its
            // previous value, which is null if nothing was parsed before.
            audienceList = JsonUtils.fromJson(json, AudienceList.class);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }
}

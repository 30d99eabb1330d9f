/*
 * Decodes a reply holding a status code and one StarInfo object, parsed with Gson from the
 * star_info string and then passed to processNick; there is no message field.
 */
package com.yy.a.velrilor.call.match2;

import com.google.gson.reflect.TypeToken;
import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONObject;

public class GetAstrolabeInfoRes implements Decodable {

    public int ret;
    public StarInfo starInfo;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            ret = json.optInt("ret", -1);
            String temp = json.optString("star_info", "");

            // An absent or empty star_info yields a new default StarInfo instead of leaving
            // starInfo null, so after a successful decode it is non-null unless fromJson itself
            // returns null.
            if (!CollectionUtils.isEmpty((CharSequence) temp)) {
                StarInfo info = JsonUtils.fromJson(temp, new TypeToken<StarInfo>() {
                });
                starInfo = info;
            } else {
                starInfo = new StarInfo();
            }
            if (starInfo != null) {
                starInfo.processNick();
            }
        } catch (Exception e) {
            // This object itself serves as the log tag.
            Logger.error(this, "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAstrolabeInfoRes{" +
                "ret=" + ret +
                ", starInfo=" + starInfo +
                '}';
    }
}

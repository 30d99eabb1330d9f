package com.duowan.mobile.im.helper;

import com.duowan.mobile.im.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds a user's extra portrait of one type. UserInfo.extraPortraits holds the IM profile's extra
 * portraits as a JSON array of {portrait_type, portrait_url} (UserProtoParser.UserPortrait's fields).
 */
public class ExtraPortraitResolver {
    private final UserInfo user;

    public ExtraPortraitResolver(UserInfo user) {
        this.user = user;
    }

    /** The URL of the portrait of that type; null when the user has none or the list can't be read. */
    public String getUrl(int type) {
        if (user.extraPortraits == null || user.extraPortraits.isEmpty()) {
            return null;
        }
        try {
            JSONArray portraits = new JSONArray(user.extraPortraits);
            for (int i = 0; i < portraits.length(); i++) {
                JSONObject p = portraits.getJSONObject(i);
                if (p.optInt("portrait_type", -1) == type) {
                    return p.optString("portrait_url", null);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}

/*
 * Static helpers that each parse a JSON string afresh and pull out one share field, logging and
 * returning an empty string, or 0 for the type, when the text is not valid JSON. The two Pk
 * methods read their field only when the response's code is 0.
 */
package com.yy.a.velrilor.share;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser {
    /**
     * Every method parses the whole string again, so reading several fields from one response
     * parses it once per field.
     */
    public static int parseShareType(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // shareType must be a numeric string. A JSONException or a non-numeric value falls
            // back to 0, and a missing key gives "" to Integer.valueOf.
            return Integer.valueOf(jsonObject.optString("shareType"));
        } catch (JSONException | NumberFormatException exc) {
            Logger.error(ShareParser.class, "parseShareType error: %s", exc);
        }
        return 0;
    }

    public static String parseShareTitle(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString yields "" when shareTitle is absent, so a missing key and a malformed
            // string look the same to callers.
            return jsonObject.optString("shareTitle");
        } catch (JSONException exc) {
            Logger.error(ShareParser.class, "parseShareTitle error: %s", exc);
        }
        return "";
    }

    public static String parseShareContent(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.optString("shareContent");
        } catch (JSONException exc) {
            Logger.error(ShareParser.class, "parseShareContent error: %s", exc);
        }
        return "";
    }

    public static String parseShareUrl(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.optString("shareUrl");
        } catch (JSONException exc) {
            Logger.error(ShareParser.class, "parseShareURL error: %s", exc);
        }
        return "";
    }

    public static String parseShareImageUrl(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.optString("share_img_url");
        } catch (JSONException exc) {
            Logger.error(ShareParser.class, "parseShareImageURL error: %s", exc);
        }
        return "";
    }

    public static String parsePkShareContent(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing code defaults to -1, so only an explicit 0 passes:
            // {"code":0,"copywriter":"hi"} gives "hi", while {"code":1,"copywriter":"hi"} or no
            // code at all gives "".
            if (jsonObject.optInt("code", -1) == 0) {
                return jsonObject.optString("copywriter");
            }
        } catch (JSONException exc) {
            Logger.error(ShareParser.class, "parsePkShareContent error: %s", exc);
        }
        return "";
    }

    public static String parsePkHeadUrl(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.optInt("code", -1) == 0) {
                return jsonObject.optString("headUrl");
            }
        } catch (JSONException exc) {
            // Unlike the other methods, a parse failure here is logged at info level under the
            // simple class name.
            Logger.info(ShareParser.class.getSimpleName(), exc);
        }
        return "";
    }
}

/*
 * Builds an ad banner from JSON. fromJson reads the image URL, type and config id from the outer
 * object. It then parses a nested target, read as a string holding url, uid, sid and ssid.
 * notEmpty treats a banner as usable only when its image URL is non-empty.
 */
package com.yy.app.appmodel.pojo;

import com.yy.appmodel.sdk.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerData {
    public int config_id;
    public String imageUrl;
    public int type;
    public Target target;

    public static class Target {
        public long sid;
        public long ssid;
        public long uid;
        public String url;
    }

    @Override
    public String toString() {
        return "AdBannerData{" +
                "imageUrl='" + imageUrl + '\'' +
                ", type=" + type +
                ", config_id=" + config_id +
                '}';
    }

    /**
     * A null jObj yields a banner with default values and a null target.
     */
    public static AdBannerData fromJson(JSONObject jObj) {
        AdBannerData bannerData = new AdBannerData();
        if (null != jObj) {
            bannerData.imageUrl = jObj.optString("imageUrl");

            bannerData.type = jObj.optInt("type");
            Target target = new Target();
            try {
                // optString turns a nested object into its JSON text, so the target parses either
                // way. When "target" is absent, the empty string throws here, and the target keeps
                // its default values but is still attached.
                JSONObject jsonObject = new JSONObject(jObj.optString("target"));
                target.url = jsonObject.optString("url");
                target.uid = jsonObject.optLong("uid");
                target.sid = jsonObject.optLong("sid");
                target.ssid = jsonObject.optLong("ssid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bannerData.target = target;
            bannerData.config_id = jObj.optInt("config_id");
        }
        return bannerData;
    }

    public boolean notEmpty() {
        return !CollectionUtils.isEmpty(imageUrl);
    }
}

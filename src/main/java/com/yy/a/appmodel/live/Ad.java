/*
 * Builds a carousel ad from a JSON object. fromJson copies the title, the image URL and an
 * optional nested link target into a new Ad. Keys that are absent leave their defaults, and a null
 * object gives an empty Ad.
 */
package com.yy.a.appmodel.live;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页轮播图
 */
public class Ad implements Serializable {
    /**
     * As an inner class, each LinkValue holds a reference to its enclosing Ad, so serializing a
     * LinkValue also serializes that Ad.
     */
    public class LinkValue implements Serializable {
        public int type;
        public long ssid;
        public long sid;
        public String url;
    }

    public String title;
    public String imgUrl;
    /**
     * Created with the Ad, so fromJson leaves it non-null even when the JSON has no "linkValue"
     * object; its fields then stay 0 or null.
     */
    public LinkValue linkValue = new LinkValue();

    public static Ad fromJson(JSONObject json) {
        Ad ad = new Ad();
        if (json != null) {
            ad.title = json.optString("title");
            ad.imgUrl = json.optString("imgUrl");
            JSONObject jsonValue = json.optJSONObject("linkValue");
            if (jsonValue != null) {
                ad.linkValue.type = jsonValue.optInt("type");
                ad.linkValue.ssid = jsonValue.optLong("ssid");
                ad.linkValue.sid = jsonValue.optLong("sid");
                ad.linkValue.url = jsonValue.optString("url");
            }
        }
        return ad;
    }
}

/*
 * Banner content for a channel show, built from a JSONObject by fromJson and then read through
 * getters. Its fields are private and have no setters, so once parsed an instance is not changed
 * by this class.
 */
package com.yy.a.velrilor.basesdk.pk.channelshow;

import org.json.JSONObject;

public class ChannelShowBanner {

    public String getText() {
        return text;
    }

    private int actId;
    private String achievementIcon;
    private String bgUrl;
    private int showUserIcon;
    private String giftName;
    private String achievementText;
    private String extText;
    private String text;
    private int movieTime;


    private ColorMap colorMap;

    /**
     * Each opt call falls back when its key is missing or has the wrong type: optInt gives 0 and
     * optString gives an empty string, so a sparse object still parses. A null object argument
     * throws NullPointerException on the first call.
     */
    public static ChannelShowBanner fromJson(JSONObject object) {
        ChannelShowBanner data = new ChannelShowBanner();
        // Key names mix camelCase (actId, colorMap) with snake_case (achievement_icon,
        // show_usericon); each must match the incoming JSON exactly, or the field silently takes
        // its fallback value.
        data.actId = object.optInt("actId");
        data.achievementIcon = object.optString("achievement_icon");
        data.bgUrl = object.optString("bg_url");
        data.giftName = object.optString("gift_name");
        data.achievementText = object.optString("achievement_text");
        data.showUserIcon = object.optInt("show_usericon");
        data.extText = object.optString("ext_text");
        data.text = object.optString("text");
        data.movieTime = object.optInt("movie_time");

        // optJSONObject yields null when colorMap is absent or not an object, and that null is
        // passed straight to ColorMap.fromJson.
        data.colorMap = ColorMap.fromJson(object.optJSONObject("colorMap"));
        return data;
    }


    public int getActId() {
        return actId;
    }

    public String getAchievementIcon() {
        return achievementIcon;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getShowUserIcon() {
        return showUserIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getAchievementText() {
        return achievementText;
    }

    public String getExtText() {
        return extText;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public int getMovieTime() {
        return movieTime;
    }
}

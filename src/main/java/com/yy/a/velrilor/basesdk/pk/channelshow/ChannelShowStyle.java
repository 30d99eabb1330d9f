/*
 * Visual style for a channel show, parsed from a JSONObject by fromJson and read through getters.
 * It holds a background id and URL, text and nick colours kept as strings, the text, and a show
 * time.
 */
package com.yy.a.velrilor.basesdk.pk.channelshow;

import org.json.JSONObject;

public class ChannelShowStyle {

    private int bgId;
    private String bgUrl;
    private String textColor;
    private String text;

    private String nickColor;

    public int getShowTime() {
        return showTime;
    }

    private int showTime;

    /**
     * A missing key leaves 0 or an empty string instead of throwing. The key showTime is camelCase
     * while the others are snake_case; a key with the wrong spelling falls back silently.
     */
    public static ChannelShowStyle fromJson(JSONObject object) {
        ChannelShowStyle style = new ChannelShowStyle();
        style.bgId = object.optInt("bg_id");
        style.bgUrl = object.optString("bg_url");
        style.textColor = object.optString("text_color");
        style.text = object.optString("text");
        style.showTime = object.optInt("showTime");
        style.nickColor = object.optString("nick_color");
        return style;
    }

    public int getBgId() {
        return bgId;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public String getNickColor() {
        return nickColor;
    }
}

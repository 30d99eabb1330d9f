package com.yy.a.velrilor.basesdk.pk.channelshow;

import org.json.JSONObject;

/**
 * The six colours of a banner text's placeholders.
 */
public class ColorMap {
    private String color1;
    private String color2;
    private String color3;
    private String color4;
    private String color5;
    private String color6;

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor3() {
        return color3;
    }

    public String getColor4() {
        return color4;
    }

    public String getColor5() {
        return color5;
    }

    public String getColor6() {
        return color6;
    }

    /**
     * Missing keys give empty strings. A null object gives null.
     */
    public static ColorMap fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        ColorMap map = new ColorMap();
        map.color1 = object.optString("color1");
        map.color2 = object.optString("color2");
        map.color3 = object.optString("color3");
        map.color4 = object.optString("color4");
        map.color5 = object.optString("color5");
        map.color6 = object.optString("color6");
        return map;
    }
}

package com.yy.app.velrilor.basesdk.pk.bean;

import com.yy.a.velrilor.basesdk.pk.channelshow.ColorMap;

/**
 * Effect of a PK activity: its movie, size and text.
 */
public class PkActEffectResponse {
    private long actId;
    private String movieUrl;
    private int width;
    private int height;
    private String giftName;
    private String achievementText;
    private String extText;
    private String text;
    private ColorMap colorMap;

    public long getActId() {
        return actId;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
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

    public String getText() {
        return text;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }
}

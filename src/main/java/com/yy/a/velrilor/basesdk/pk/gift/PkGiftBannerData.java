package com.yy.a.velrilor.basesdk.pk.gift;

/**
 * Background image of a gift banner of one level.
 */
public class PkGiftBannerData {
    private int level;
    private String url;

    public int getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }
}

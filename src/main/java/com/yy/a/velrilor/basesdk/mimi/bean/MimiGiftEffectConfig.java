package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * The effect a gift plays from a given count on, as the server sends it.
 */
public class MimiGiftEffectConfig {
    private String itemId;
    private int itemCount;
    private String url;

    public String getItemId() {
        return itemId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getUrl() {
        return url;
    }
}

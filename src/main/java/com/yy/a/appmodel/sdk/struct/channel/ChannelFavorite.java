package com.yy.a.appmodel.sdk.struct.channel;

/**
 * A channel in one of the user's lists (favorites, recent, guilds): its ids, name and logo, how
 * many are in it, and the list it was shown from (source type) and how it is entered.
 */
public class ChannelFavorite {

    private final int channelId;
    private final int sid;
    private final String name;
    private final String logoUrl;
    private int onlineCount;
    private int sourceType;
    private int enterType;

    public ChannelFavorite(int channelId, int sid, String name, String logoUrl) {
        this.channelId = channelId;
        this.sid = sid;
        this.name = name;
        this.logoUrl = logoUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    /** The id the channel is shown and entered by. */
    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }
}

/*
 * Gson-mapped description of one web game entry: its id, name, URL, banner and icon, position,
 * status, and banner text with its colors in a nested object. Each field binds to the JSON key in
 * its SerializedName, which here equals the field name, so renaming a field does not change
 * parsing.
 */
package com.yy.a.velrilor.basesdk.webgame.bean;

import com.google.gson.annotations.SerializedName;

public class WebGameItemBean {

    // 游戏id
    @SerializedName("gameId")
    public String gameId;

    // 游戏名称
    @SerializedName("gameName")
    public String gameName;

    // 游戏url
    @SerializedName("gameUrl")
    public String gameUrl;

    /**
     * Bound to the JSON key bannerUrl; when the key is absent, the field keeps its default of
     * null.
     */
    @SerializedName("bannerUrl")
    public String bannerUrl;

    @SerializedName("gameIcon")
    public String gameIcon;

    // 位置信息
    @SerializedName("gamePosition")
    public int gamePosition;

    // 跑道文案
    @SerializedName("bannerContent")
    public String bannerContent;

    // 跑道颜色
    @SerializedName("bannerColors")
    public BannerColor bannerColors;

    // 游戏状态
    @SerializedName("gameStatus")
    public int gameStatus;

    /**
     * Leaves out gameStatus and bannerColors.
     */
    @Override
    public String toString() {
        return "WebGameItemBean{" +
                "gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", position=" + gamePosition +
                ", bannerContent='" + bannerContent + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing WebGameItemBean; it holds
     * three color strings under the keys gameResult, nick and other.
     */
    public static class BannerColor {

        @SerializedName("gameResult")
        public String gameResult;

        @SerializedName("nick")
        public String nick;

        @SerializedName("other")
        public String other;

        @Override
        public String toString() {
            return "BannerColor{" +
                    "gameResult='" + gameResult + '\'' +
                    ", nick='" + nick + '\'' +
                    ", other='" + other + '\'' +
                    '}';
        }
    }
}

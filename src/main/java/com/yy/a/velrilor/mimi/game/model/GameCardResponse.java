/*
 * Gson model for the game card list JSON: a game_card_list array whose cards carry id, name,
 * image, link, status, position index and banner settings.
 */
package com.yy.a.velrilor.mimi.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCardResponse {

    /**
     * Left null when the key is absent, in which case handleGameList returns without updating
     * anything.
     */
    @SerializedName("game_card_list")
    public List<GameCard> gameCardList;

    public class GameCard {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String imageUrl;
        @SerializedName("url")
        public String url;
        @SerializedName("status")
        public int status;
        @SerializedName("index")
        public int index;
        /**
         * Template text with ${nick} and ${gameResult} placeholders that the banner view fills in.
         */
        @SerializedName("bannerContent")
        public String bannerContent;
        @SerializedName("bannerUrl")
        public String bannerUrl;
        /**
         * Must be present on every card, since GameInfoMapper reads it unconditionally.
         */
        @SerializedName("bannerColors")
        public BannerColors bannerColors;
    }

    public class BannerColors {
        @SerializedName("nick")
        public String nick;
        @SerializedName("gameResult")
        public String gameResult;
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

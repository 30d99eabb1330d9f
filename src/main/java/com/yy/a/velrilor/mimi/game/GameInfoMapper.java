/*
 * Converts the game cards parsed from the server's JSON into WebGameItemBean objects, one per card
 * and in the same order.
 */
package com.yy.a.velrilor.mimi.game;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.mimi.game.model.GameCardResponse;

import java.util.ArrayList;
import java.util.List;

public class GameInfoMapper {
    /**
     * The list must not be null and every card must carry bannerColors, since both are read
     * without checks; an exception here is caught in handleGameList, which then drops the whole
     * list.
     */
    public static List<WebGameItemBean> convert(List<GameCardResponse.GameCard> in) {
        List<WebGameItemBean> result = new ArrayList<>();
        for (GameCardResponse.GameCard item : in) {
            WebGameItemBean card = new WebGameItemBean();
            card.gameId = item.id;
            card.gameName = item.name;
            card.gameUrl = item.url;
            card.gameIcon = item.imageUrl;
            card.gameStatus = item.status;
            card.gamePosition = item.index;
            card.bannerContent = item.bannerContent;
            card.bannerUrl = item.bannerUrl;

            // Colors are copied into a new BannerColor instead of sharing the response object.
            WebGameItemBean.BannerColor bannerColor = new WebGameItemBean.BannerColor();
            bannerColor.nick = item.bannerColors.nick;
            bannerColor.gameResult = item.bannerColors.gameResult;
            bannerColor.other = item.bannerColors.other;
            card.bannerColors = bannerColor;
            result.add(card);
        }
        return result;
    }
}

/*
 * Event payload for a banner, holding a user nickname, a session id, a numeric result and a banner
 * image address.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class DragonActBannerEvent extends BaseParam {
    public String userNick;         //昵称
    public String gameId;           //场次id
    /**
     * Unlike the string fields, the result is a long and defaults to 0.
     */
    public long gameResult;
    public String bannerUrl;        //图片地址

    public DragonActBannerEvent(String userNick, String gameId, long gameResult, String bannerUrl) {
        this.userNick = userNick;
        this.gameId = gameId;
        this.gameResult = gameResult;
        this.bannerUrl = bannerUrl;
    }

    @Override
    public String toString() {
        // Builds a debug string that quotes the three string fields but prints gameResult bare,
        // and a null field prints as null.
        return "MimiDragonActBannerEvent{" +
                "userNick='" + userNick + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameResult=" + gameResult +
                ", bannerUrl='" + bannerUrl + '\'' +
                '}';
    }
}

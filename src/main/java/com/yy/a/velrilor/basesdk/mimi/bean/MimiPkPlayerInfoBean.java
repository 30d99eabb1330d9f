/*
 * Holds one player's rank, uid, nick, logo and score within a PK honor list.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * PK玩家信息
 */

public class MimiPkPlayerInfoBean {
    public long rank;
    public long playerUid;
    public String playerNick;
    public String playerLogo;
    /**
     * The score is an int here, while the team score in MimiPkTeamInfoBean is a string.
     */
    public int playerScore;
    public String jsonData;

    @Override
    public String toString() {
        return "MimiPkPlayerInfoBean{" +
                "rank=" + rank +
                ", mPlayerUid=" + playerUid +
                ", mPlayerNick='" + playerNick + '\'' +
                ", mPlayerLogo='" + playerLogo + '\'' +
                ", mPlayerScore=" + playerScore +
                ", mJsonData='" + jsonData + '\'' +
                '}';
    }
}

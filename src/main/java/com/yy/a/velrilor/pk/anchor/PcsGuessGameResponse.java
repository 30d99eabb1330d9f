/*
 * Parses a guess-game message into a game type, a response type and a JSON string, exposed through
 * getters; it does not override getType.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

/**
 * 竞猜游戏消息
 */
public class PcsGuessGameResponse extends ParsedPacket {

    private int gameType;
    private int responseType;
    private String responseJson;

    public PcsGuessGameResponse(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            // Unsigned values are cast to int, so 4294967295 becomes -1. A failed read is not
            // logged, and the later fields stay at their defaults.
            this.gameType = (int) readUnsignedInt();
            this.responseType = (int) readUnsignedInt();
            this.responseJson = readString();
        } catch (Exception e) {
        }
    }

    public int getGameType() {
        return gameType;
    }

    public int getResponseType() {
        return responseType;
    }

    public String getResponseJson() {
        return responseJson;
    }

    @Override
    public String toString() {
        return "PCS_GuessGameResponse{" +
                "gameType=" + gameType +
                ", responseType=" + responseType +
                ", responseJson='" + responseJson + '\'' +
                '}';
    }
}

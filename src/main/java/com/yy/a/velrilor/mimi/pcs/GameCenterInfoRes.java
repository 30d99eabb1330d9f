/*
 * Decodes an error code, a message and a game-info string, in that order, from the bytes passed to
 * the constructor. Any read exception is caught and ignored, so fields not yet read stay 0 or
 * null.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class GameCenterInfoRes extends ParsedPacket {
    public int errNo;
    public String msg;
    public String gameInfo;

    public GameCenterInfoRes(byte[] data) {
        super(data);
    }

    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            msg = readString();
            gameInfo = readString();
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGameCenterInfoRes{" +
                "errNo=" + errNo +
                ", msg='" + msg + '\'' +
                ", gameInfo='" + gameInfo + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 1090819;
    }
}

/*
 * Parses a response of an error code and message, two MimiHonorInfoBean records (the challenger's
 * first, then the acceptor's) and a JSON string. readHonorInfo reads both records with one layout:
 * two longs, a counted list of player entries, and the record's own JSON. A failure inside a
 * record is logged and the partly filled record is still returned, after which parseBody goes on
 * reading.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiHonorInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkPlayerInfoBean;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PkTopHonorRes extends ParsedPacket {

    public int errNo;
    public String error;
    public MimiHonorInfoBean challengerHonorInfo;
    public MimiHonorInfoBean acceptorHonorInfo;
    public String jsonData;

    @Override
    public int getType() {
        return 0x102B03;
    }


    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            error = readString();
            challengerHonorInfo = readHonorInfo();
            acceptorHonorInfo = readHonorInfo();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * The player count comes before the entries. Each entry is a rank, uid, nickname, logo, an int
     * score and JSON, and a count of 0 yields an empty list rather than null.
     */
    private MimiHonorInfoBean readHonorInfo() {
        MimiHonorInfoBean mimiHonorInfo = new MimiHonorInfoBean();
        try {
            mimiHonorInfo.sid = readLong();
            mimiHonorInfo.ssid = readLong();

            int playerInfoCount = readInt();
            List<MimiPkPlayerInfoBean> playerInfos = new ArrayList<>();
            for (int i = 0; i < playerInfoCount; i++) {
                MimiPkPlayerInfoBean pkPlayerInfo = new MimiPkPlayerInfoBean();
                pkPlayerInfo.rank = readUnsignedInt();
                pkPlayerInfo.playerUid = readLong();
                pkPlayerInfo.playerNick = readString();
                pkPlayerInfo.playerLogo = readString();
                pkPlayerInfo.playerScore = readInt();
                pkPlayerInfo.jsonData = readString();
                playerInfos.add(pkPlayerInfo);
            }
            // Runs only after every entry has been read; if the loop throws, the bean's
            // playerInfos is never assigned here.
            mimiHonorInfo.playerInfos = playerInfos;
            mimiHonorInfo.jsonData = readString();

        } catch (Exception e) {
            Logger.error(this, e);
        }

        return mimiHonorInfo;
    }

     @Override
    public String toString() {
        return "PCS_GetPkTopHonorRes{" +
                "mErrNo=" + errNo +
                ", error='" + error + '\'' +
                ", mChallengerHonorInfo=" + challengerHonorInfo +
                ", mAcceptorHonorInfo=" + acceptorHonorInfo +
                ", mJsonData='" + jsonData + '\'' +
                '}';
    }
}

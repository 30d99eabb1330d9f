/*
 * Decodes a PK response: an error code and message, a nested PK block, then a trailing string.
 * parsePkInfo reads that block as one base-info record, then two team records (challenger, then
 * accepter), then a string. Each helper catches and logs its own exceptions and still returns its
 * partly filled bean. As a result pkInfoBean is set even when a read inside it fails, and the
 * outer reads continue from wherever the position stopped.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PkInfoRes extends ParsedPacket {
    public int errNo;//错误码
    public String error;//错误信息
    public MimiPkInfoBean pkInfoBean;//PK数据
    public String jsonData;

    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            error = readString();
            pkInfoBean = parsePkInfo();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private MimiPkInfoBean parsePkInfo() {
        MimiPkInfoBean bean = new MimiPkInfoBean();
        try {
            // parseTeamInfo returns the base-info bean: id, type, status, winner, three times,
            // team type and a string.
            bean.baseInfo = parseTeamInfo();
            bean.challenger = parseItemInfo();
            bean.accepter = parseItemInfo();
            bean.jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return bean;
    }

    private MimiPkTeamInfoBean parseItemInfo() {
        MimiPkTeamInfoBean bean = new MimiPkTeamInfoBean();
        try {
            // The first field is read as an unsigned int, and the two levels below are read as
            // unsigned shorts, so none of these values can be negative.
            bean.asid = readUnsignedInt();
            bean.sid = readLong();
            bean.ssid = readLong();
            bean.babyUid = readLong();
            bean.babyNick = readString();
            bean.babyLogo = readString();
            bean.pkLevel = readUnsignedShort();
            bean.maxPkLevel = readUnsignedShort();
            bean.pkScore = readString();
            // isChallenger is read from the wire for each record rather than set from which of the
            // two calls produced the record.
            bean.isChallenger = readInt();
            bean.jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return bean;
    }

    private MimiPkBaseInfoBean parseTeamInfo() {
        MimiPkBaseInfoBean bean = new MimiPkBaseInfoBean();
        try {
            bean.pkId = readString();
            bean.pkType = readString();
            bean.pkStatus = readUnsignedShort();
            bean.winnerUid = readLong();
            bean.pkCurrentTime = readLong();
            bean.pkStartTime = readLong();
            bean.pkEndTime = readLong();
            bean.pkTeamType = readUnsignedShort();
            bean.jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return bean;
    }


    @Override
    public String toString() {
        return "PCS_GetPkInfoRes{" +
                "errNo=" + errNo +
                ", error='" + error + '\'' +
                ", pkInfoBean=" + pkInfoBean +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 1058051;
    }
}

/*
 * Decodes a PK status response: an error code, a message, then one base-info record. That record
 * holds two strings, a status, a winner uid, three long times, a team type and a string.
 * parseBaseInfo catches and logs its own exceptions and returns the partly filled bean, so
 * baseInfoBean is set even when a read inside it fails.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PkStatusRes extends ParsedPacket {
    public int errNo;//错误码
    public String error;//错误信息
    public MimiPkBaseInfoBean baseInfoBean;//pk信息

    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            error = readString();
            baseInfoBean = parseBaseInfo();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private MimiPkBaseInfoBean parseBaseInfo() {
        MimiPkBaseInfoBean bean = new MimiPkBaseInfoBean();
        try {
            bean.pkId = readString();
            bean.pkType = readString();
            // pkStatus and pkTeamType are read as unsigned shorts, so each ranges from 0 to 65535.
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
        return "PCS_GetPkStatusRes{" +
                "errNo=" + errNo +
                ", error='" + error + '\'' +
                ", baseInfoBean=" + baseInfoBean +
                '}';
    }

    @Override
    public int getType() {
        return 1058563;
    }
}

/*
 * Parses incoming packet type 80 describing a PK privilege: a uid, a privilege type, an effect id,
 * a result code, a nickname, a power value and an army name, read in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * URI = 80
 */
public class PcsGetPkPrivilegeInfoRes extends ParsedPacket {
    public long uid;
    public long privilegeType;
    public long effectId;
    public long resCode;
    public String nickName;
    public long power;
    public String armyName;


    public PcsGetPkPrivilegeInfoRes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();
            // privilegeType, resCode and power come from signed reads, so negative values survive
            // in their long fields; the other numbers are read unsigned.
            privilegeType = readInt();
            effectId = readUnsignedInt();
            resCode = readInt();
            nickName = readString();
            power = readInt();
            armyName = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        // The label type prints privilegeType, not the packet type.
        return "PCS_GetPkPrivilegeInfoRes{" +
                "uid=" + uid +
                ",type=" + privilegeType +
                ",effectId=" + effectId +
                ",resCode=" + resCode +
                ",nickName=" + nickName +
                ",power=" + power +
                ",armyName=" + armyName +
                "}";
    }

    @Override
    public int getType() {
        return 80;
    }
}

/*
 * Parses a follow-operation response: an int error code, two uids, three ints and a JSON string,
 * in that order. A failed read is logged and leaves the fields after it at 0 or null.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class FollowAnchorRes extends ParsedPacket {

    public int errNo;
    public long playerUid;
    public long anchorUid;//被关注主播
    public int opType;
    public int latestStatus;
    public int fansCount;//主播总粉丝数
    public String jsonData;//附加字段 (json)

    @Override
    public void parseBody() {
        // Each int takes 4 bytes and each long 8, so the fixed part before jsonData is 4+8+8+4+4+4
        // = 32 bytes.
        try {
            errNo = readInt();
            playerUid = readLong();
            anchorUid = readLong();
            opType = readInt();
            latestStatus = readInt();
            fansCount = readInt();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_FollowAnchorRes{" +
                "errNo=" + errNo +
                ", playerUid=" + playerUid +
                ", anchorUid=" + anchorUid +
                ", opType=" + opType +
                ", latestStatus=" + latestStatus +
                ", fansCount=" + fansCount +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 0xFA603;
    }
}

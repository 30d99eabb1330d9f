/*
 * Decodes a response body into five public fields read in a fixed order: an int error code, two
 * long uids, an int follow status and an int fan count. If a read fails, the error is logged and
 * parsing stops, so every field after the failing read keeps its default of 0.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class FansInfoRes extends ParsedPacket {
    public int errNo;//错误码
    public long playerUid;//粉丝uid
    public long anchorUid;//大神uid
    public int status;//关注状态
    public int fansCount;//粉丝数

    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            playerUid = readLong();
            anchorUid = readLong();
            status = readInt();
            fansCount = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }

    }


    @Override
    public String toString() {
        return "PCS_GetFansInfoRes{" +
                "errNo=" + errNo +
                ", playerUid=" + playerUid +
                ", anchorUid=" + anchorUid +
                ", status=" + status +
                ", fansCount=" + fansCount +
                '}';
    }

    @Override
    public int getType() {
        return 1025027;
    }
}

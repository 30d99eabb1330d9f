/*
 * Decodes the result of a finished PK: winner and loser anchor ids, their support totals, two time
 * values and a resCode.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class StopPkRes extends ParsedPacket {

    public long  winnerAnchorUid;
    public long  loserAnchorUid;
    public long  winnerSupport;
    public long  loserSupport;
    public long  pkTime;
    public long  resTime;
    public long  resCode;

    @Override
    public void parseBody() {
        try {
            winnerAnchorUid = readUnsignedInt();
            loserAnchorUid = readUnsignedInt();
            // The two support totals are signed reads widened to long, so they may be negative.
            // Every other field is read unsigned.
            winnerSupport = readInt();
            loserSupport = readInt();
            pkTime = readUnsignedInt();
            resTime = readUnsignedInt();
            resCode = readUnsignedInt();

        } catch (Exception e) {
            // The exception is logged, and fields after the failing read stay 0.
            Logger.error(this, e);
        }
    }


    @Override
    public int getType() {
        return 14;
    }


    /**
     * Prints all seven fields in wire order.
     */
    @Override
    public String toString() {
        return "PCS_StopPkRes{" +
                "winnerAnchorUid=" + winnerAnchorUid +
                ", loserAnchorUid=" + loserAnchorUid +
                ", winnerSupport=" + winnerSupport +
                ", loserSupport=" + loserSupport +
                ", pkTime=" + pkTime +
                ", resTime=" + resTime +
                ", resCode=" + resCode +
                '}';
    }

}

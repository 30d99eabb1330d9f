package com.yy.a.velrilor.basesdk.pk.event.game;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of a PK game.
 */
public class PkGameResultEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public long winnerUid;
    public long loserUid;
    public long winnerScore;
    public long loserScore;

    public PkGameResultEvent(long topSid, long subSid, long winnerUid, long loserUid, long winnerScore, long loserScore) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.winnerUid = winnerUid;
        this.loserUid = loserUid;
        this.winnerScore = winnerScore;
        this.loserScore = loserScore;
    }
}

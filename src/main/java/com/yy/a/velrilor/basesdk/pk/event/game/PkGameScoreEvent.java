package com.yy.a.velrilor.basesdk.pk.event.game;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Scores of the two sides of a PK game.
 */
public class PkGameScoreEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public long leftScore;
    public long rightScore;

    public PkGameScoreEvent(long topSid, long subSid, long leftScore, long rightScore) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.leftScore = leftScore;
        this.rightScore = rightScore;
    }
}

/*
 * Plain BaseParam record of one user's PK stats. The constructor sets six fields, while pkId and
 * anchorUid stay 0 until assigned directly, so set them after construction when they are needed.
 */
package com.yy.a.velrilor.basesdk.pk.data.combat;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkUserStat extends BaseParam {
    public long uid;
    public int type12;
    public int count;
    public int status;
    public int level;
    public int score;
    public long pkId;
    /**
     * The anchor whose team the user joined or changed to.
     */
    public long anchorUid;

    public PkUserStat(long uid, int type12, int count, int status, int level, int score) {
        this.uid = uid;
        this.type12 = type12;
        this.count = count;
        this.status = status;
        this.level = level;
        this.score = score;
    }
}

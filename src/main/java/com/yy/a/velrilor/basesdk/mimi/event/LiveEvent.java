package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import java.util.List;

/**
 * Live status of a followed anchor.
 */
public class LiveEvent extends BaseParam {
    public long anchorId;
    public int followState;
    public int status;
    public int fansCount;
    public List<AnchorId> list;

    public LiveEvent(long anchorId, int followState, int status, int fansCount) {
        this.anchorId = anchorId;
        this.followState = followState;
        this.status = status;
        this.fansCount = fansCount;
    }
}

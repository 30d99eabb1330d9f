package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import java.util.List;

/**
 * Noble teams of a channel.
 */
public class PkStateEvent extends BaseParam {
    public long topSid;
    public long subSid;
    public List<NobleItem> teams;
    public List<Long> uids;
    private int result;
    public long sid;
    public long uid;
    public long errorId;

    public PkStateEvent(long topSid, long subSid, List<NobleItem> teams, List<Long> uids) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.teams = teams;
        this.uids = uids;
    }

    public int getResult() {
        return result;
    }
}

package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import java.util.List;

public class PkResultEvent2 extends BaseParam {
    public long subSid;
    public long topSid;
    public long uid;
    public int code;
    public long sid;
    public long errorId;
    public long anchorUid;
    public long followType;
    public int status;
    public List<AnchorId> list;

    public PkResultEvent2(long subSid, long topSid, long uid) {
        this.subSid = subSid;
        this.topSid = topSid;
        this.uid = uid;
    }
}

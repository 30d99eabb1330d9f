package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Progress banner of an activity template.
 */
public class PkProgressEvent extends BaseParam {
    public String userNick;
    public String expend;
    public long current;
    public long total;
    public long anchorUid;
    public long value;

    public PkProgressEvent(String userNick, String expend) {
        this.userNick = userNick;
        this.expend = expend;
    }
}

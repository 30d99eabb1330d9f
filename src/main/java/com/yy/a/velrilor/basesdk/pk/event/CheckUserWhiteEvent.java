package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Answer to the white-list check of a user.
 */
public class CheckUserWhiteEvent extends BaseParam {
    public long yyId;
    public long resCode;
    public long type;

    public CheckUserWhiteEvent(long yyId, long resCode, long type) {
        this.yyId = yyId;
        this.resCode = resCode;
        this.type = type;
    }
}

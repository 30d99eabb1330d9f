package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkVideoPermissionEvent extends BaseParam {
    public long uid;
    public long resultCode;
    public long hasPermission;

    public PkVideoPermissionEvent(long uid, long resultCode, long hasPermission) {
        this.uid = uid;
        this.resultCode = resultCode;
        this.hasPermission = hasPermission;
    }
}

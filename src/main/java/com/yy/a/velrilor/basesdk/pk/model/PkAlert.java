package com.yy.a.velrilor.basesdk.pk.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkAlert extends BaseParam {
    public String message;
}

package com.yy.a.velrilor.basesdk.pk.activity;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkActivityEvent extends BaseParam {
}

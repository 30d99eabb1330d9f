package com.yy.a.velrilor.basesdk.pk;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkBroadcastEvent extends BaseParam {
}

package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkLineEvent extends BaseParam {
}

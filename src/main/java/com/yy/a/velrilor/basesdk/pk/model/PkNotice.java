package com.yy.a.velrilor.basesdk.pk.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkNotice extends BaseParam {
}

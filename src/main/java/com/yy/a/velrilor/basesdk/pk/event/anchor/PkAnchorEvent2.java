package com.yy.a.velrilor.basesdk.pk.event.anchor;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkAnchorEvent2 extends BaseParam {
}

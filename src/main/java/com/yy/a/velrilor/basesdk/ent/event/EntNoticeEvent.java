package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class EntNoticeEvent extends BaseParam {
}

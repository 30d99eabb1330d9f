package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class EntInfoEvent extends BaseParam {
}

package com.yy.a.velrilor.basesdk.im.group.b;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupEvent extends BaseParam {
}

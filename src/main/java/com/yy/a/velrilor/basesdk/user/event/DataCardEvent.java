package com.yy.a.velrilor.basesdk.user.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class DataCardEvent extends BaseParam {
}

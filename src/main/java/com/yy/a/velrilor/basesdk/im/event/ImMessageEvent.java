package com.yy.a.velrilor.basesdk.im.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ImMessageEvent extends BaseParam {
}

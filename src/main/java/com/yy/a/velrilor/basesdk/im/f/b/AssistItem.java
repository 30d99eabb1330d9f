package com.yy.a.velrilor.basesdk.im.f.b;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class AssistItem extends BaseParam {
}

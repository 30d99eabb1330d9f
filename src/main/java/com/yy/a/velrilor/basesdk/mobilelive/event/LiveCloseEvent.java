package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LiveCloseEvent extends BaseParam {
}

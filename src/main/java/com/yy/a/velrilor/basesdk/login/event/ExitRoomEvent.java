package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ExitRoomEvent extends BaseParam {
}

package com.yy.a.velrilor.basesdk.mimi.room.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiRedShellEvent extends BaseParam {
}

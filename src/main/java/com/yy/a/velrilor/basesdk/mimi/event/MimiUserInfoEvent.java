package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiState;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiUserInfoEvent extends BaseParam {
    public MimiState state;
}

package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiProgress;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiProgressEvent extends BaseParam {
    public MimiProgress progress;
}

package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFinishBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LiveFinishBroEvent extends BaseParam {
    public MobileLiveFinishBean result;
}

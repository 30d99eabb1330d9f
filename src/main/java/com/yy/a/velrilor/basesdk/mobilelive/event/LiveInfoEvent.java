package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveInfoBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LiveInfoEvent extends BaseParam {
    private LiveInfoBean liveInfo;

    public LiveInfoEvent(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }
}

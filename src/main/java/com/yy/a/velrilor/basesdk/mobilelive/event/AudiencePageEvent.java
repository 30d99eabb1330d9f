package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.bean.ViewerInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class AudiencePageEvent extends BaseParam {
    private List<ViewerInfo> audiences;

    public AudiencePageEvent(List<ViewerInfo> audiences) {
        this.audiences = audiences;
    }

    public List<ViewerInfo> getAudiences() {
        return audiences;
    }
}

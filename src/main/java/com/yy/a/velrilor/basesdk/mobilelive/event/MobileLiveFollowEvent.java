package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveFollowBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class MobileLiveFollowEvent extends BaseParam {
    public List<MobileLiveFollowBean> followList;
}

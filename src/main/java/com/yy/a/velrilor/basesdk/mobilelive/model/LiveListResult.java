package com.yy.a.velrilor.basesdk.mobilelive.model;

import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveBean;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

/**
 * A page of the mobile live list.
 */
public class LiveListResult extends BaseParam {
    public int offset;
    public int count;
    public List<MobileLiveBean> liveList;
}

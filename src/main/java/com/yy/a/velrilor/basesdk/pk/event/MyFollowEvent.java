package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import java.util.List;

/**
 * The user's follow list.
 */
public class MyFollowEvent extends BaseParam {
    public List<FollowBean> list;

    public MyFollowEvent(List<FollowBean> list) {
        this.list = list;
    }
}

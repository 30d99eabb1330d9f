package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import java.util.List;

public class PkFollowEvent extends BaseParam {
    public List<FollowBean> follows;

    public PkFollowEvent(List<FollowBean> follows) {
        this.follows = follows;
    }
}

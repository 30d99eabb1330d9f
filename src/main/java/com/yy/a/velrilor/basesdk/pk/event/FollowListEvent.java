package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class FollowListEvent extends BaseParam {
    public List<Follow> list;

    public FollowListEvent(List<Follow> list) {
        this.list = list;
    }
}

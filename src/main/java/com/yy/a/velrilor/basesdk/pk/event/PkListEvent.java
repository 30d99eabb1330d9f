package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.pk.bean.FollowItem;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class PkListEvent extends BaseParam {
    private List<FollowItem> list;

    public PkListEvent(List<FollowItem> list) {
        this.list = list;
    }

    public List<FollowItem> getList() {
        return list;
    }
}

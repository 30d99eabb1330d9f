package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.pk.bean.FollowItem;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class PkRecommendEvent extends BaseParam {
    private List<FollowItem> followItems;

    public PkRecommendEvent(List<FollowItem> followItems) {
        this.followItems = followItems;
    }

    public List<FollowItem> getFollowItems() {
        return followItems;
    }
}

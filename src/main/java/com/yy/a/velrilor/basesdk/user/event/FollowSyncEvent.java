package com.yy.a.velrilor.basesdk.user.event;

import com.yy.a.velrilor.basesdk.user.follow.FollowEntry;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class FollowSyncEvent extends BaseParam {
    public List<FollowEntry> follows;
}

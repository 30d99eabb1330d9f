package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class GroupInfoUpdateEvent extends BaseParam {
    public List<GroupInfo> groups;
}

package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupMemberRemovedEvent extends BaseParam {
}

/*
 * Event payload pairing a GroupInfo reference with an int flag; the group object is shared, not
 * copied.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;

public class GroupInfoEvent extends BaseParam {
    public GroupInfo group;
    public int flag;

    public GroupInfoEvent(GroupInfo group, int flag) {
        this.group = group;
        this.flag = flag;
    }
}

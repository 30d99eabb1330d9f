package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The message receive mode of a group was set.
 */
public class GroupSettingEvent extends BaseParam {
    public int groupId;
    public int folderId;
    public int mode;

    public GroupSettingEvent(int groupId, int folderId, int mode) {
        this.groupId = groupId;
        this.folderId = folderId;
        this.mode = mode;
    }
}
